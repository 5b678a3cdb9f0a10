/*
 * Carries the access token and its token type, with Lombok-generated accessors.
 */
package com.cynevan.help.share.shops.business.http.entry;

import java.io.Serializable;

import lombok.Data;

/**
 * 登录成功返回的令牌
 */
@Data
public class LoginEntry implements Serializable {
    private String accessToken;
    private String tokenType;
}
