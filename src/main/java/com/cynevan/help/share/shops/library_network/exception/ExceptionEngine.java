/*
 * Turns any Throwable from a request into an ApiException with a category code and a fixed display
 * message. A ServerException keeps its own code and message. A Retrofit HttpException maps to
 * 1003, with the message chosen by HTTP status. JSON and parse failures map to 1001, a
 * ConnectException to 1002, and anything else to 1000.
 */
package com.cynevan.help.share.shops.library_network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * ExceptionEngine:获取异常的类，把所有的异常分类处理
 */

public class ExceptionEngine {
    /**
     * These HTTP statuses each get their own display message; any other status gets the default
     * message.
     */
    private static final int REQUEST_TIMEOUT = 408;
    private static final int FORBIDDEN = 403;
    private static final int UNAUTHORIZED = 401;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int BAD_GATEWAY = 502;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int NOT_FOUND = 404;


    /**
     * e must not be null, because its stack trace is printed before any type check. For example, a
     * 404 response arrives as an HttpException and gives code 1003 with the 404 message. A
     * SocketTimeoutException is neither a ConnectException nor a parse error, so it gets 1000.
     */
    public static ApiException handleException(Throwable e) {
        e.printStackTrace();
        ApiException apiException;
        if (e instanceof ServerException) {
        //处理返回的异常信息
            ServerException serverException= (ServerException) e;
            // The server's code passes through unchanged, and through ApiException's constructor
            // so does its error code, when it has one.
            apiException = new ApiException(serverException,serverException.getCode());
            apiException.setDisplayMessage(serverException.getMsg());
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // The category code is 1003 for every HTTP status and only the display message varies,
            // so a caller who needs the exact status must read it from the cause.
            apiException = new ApiException(e, 1003);
            switch (httpException.code()) {
                case UNAUTHORIZED://unauthorized
                    apiException.setDisplayMessage("\u7f51\u7edc\u9519\u8bef401");
                    break;
                case FORBIDDEN://forbidden
                    apiException.setDisplayMessage("\u7f51\u7edc\u9519\u8bef403");
                    break;
                case NOT_FOUND://not found
                    apiException.setDisplayMessage("\u7f51\u7edc\u9519\u8bef404");
                    break;
                case REQUEST_TIMEOUT://timeout
                    apiException.setDisplayMessage("\u7f51\u7edc\u9519\u8bef408");
                    break;
                case INTERNAL_SERVER_ERROR://interservice error
                    apiException.setDisplayMessage("\u7f51\u5173\u9519\u8bef500");
                    break;
                case BAD_GATEWAY://bad gateway
                    apiException.setDisplayMessage("\u7f51\u5173\u8d85\u65f6");
                    break;
                case SERVICE_UNAVAILABLE://service unavailable
                    apiException.setDisplayMessage("\u7f51\u7edc\u9519\u8bef503");
                    break;
                case GATEWAY_TIMEOUT://gateway timeout
                    apiException.setDisplayMessage("\u7f51\u5173\u9519\u8bef504");
                    break;
                default:
                    apiException.setDisplayMessage("\u7f51\u7edc\u9519\u8bef");
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException){
            apiException = new ApiException(e, 1001);
            apiException.setDisplayMessage("\u89e3\u6790\u9519\u8bef");
        } else if (e instanceof ConnectException) {
            apiException = new ApiException(e, 1002);
            apiException.setDisplayMessage("\u8fde\u63a5\u5931\u8d25");
        } else {
            apiException = new ApiException(e, 1000);
            apiException.setDisplayMessage("\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u6001");
        }

        return apiException;
    }
}
