/*
 * Generic response envelope; Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString.
 */
package com.cynevan.help.share.shops.library_network.base;

import java.io.Serializable;

import lombok.Data;

/**
 * 服务器统一返回：errorCode 200 或 0 为成功，message 为提示，data 为内容。
 */
@Data
public class BaseResponse<T> implements Serializable {
    private int errorCode;
    private String message;
    private T data;
}
