/*
 * Serializable bean of common request header fields. Lombok generates its getters, setters,
 * equals, hashCode and toString.
 */
package com.cynevan.help.share.shops.library_network.base.reqeust;

import java.io.Serializable;

import lombok.Data;

/**
 * 请求公共头
 */
@Data
public class BaseRequestHead implements Serializable {
    private String timeStamp;
    private String deviceId;
    private String version;
    private String charset;
    private String signType;
    private String method;
    private String sign;
}
