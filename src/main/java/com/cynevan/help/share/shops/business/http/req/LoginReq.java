/*
 * Plain request body that extends BaseRequestBody. Lombok's @Data gives every string field a
 * getter and setter, and any field left unset stays null.
 */
package com.cynevan.help.share.shops.business.http.req;

import com.cynevan.help.share.shops.library_network.base.reqeust.BaseRequestBody;

import lombok.Data;

/**
 * 登录、验证码与微信绑定共用的请求体
 */
@Data
public class LoginReq extends BaseRequestBody {
    private String type;
    private String phone;
    private String phonecode;
    private String username;
    private String bindUsername;
    private String nickname;
    private String bindPassword;
    private String code;
    private String uuid;
    private String source;
    private String avatar;
}
