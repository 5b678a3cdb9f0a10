/*
 * Unchecked exception that carries a numeric code reported by the server, a message and an
 * optional string error code; ExceptionEngine turns it into an ApiException that keeps these
 * values.
 */
package com.cynevan.help.share.shops.library_network.exception;

/**
 * ServerException:本地自定义异常
 */

public class ServerException extends RuntimeException {
    private int code;
    private String msg;
    private String errorCode;

    /**
     * This constructor leaves errorCode null, so ApiException keeps its default error code.
     */
    public ServerException(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /**
     * In this constructor errorCode comes between code and msg, so two String arguments passed in
     * the wrong order swap silently.
     */
    public ServerException(int code,String errorCode, String msg) {
        this.code = code;
        this.msg = msg;
        this.errorCode = errorCode;
    }


    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
