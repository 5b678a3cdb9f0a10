/*
 * A map step for raw response bodies that checks the server's errorCode and hands the body on
 * unchanged. The whole body is buffered and a copy is decoded as text, using the charset from the
 * Content-Type or UTF-8 by default. The text is parsed as a BaseResponse. An errorCode of 200 or 0
 * passes; any other value throws a ServerException, which stops the stream.
 */
package com.cynevan.help.share.shops.library_network.observer;

import com.cynevan.help.share.shops.library_network.base.BaseResponse;
import com.cynevan.help.share.shops.library_network.exception.ServerException;
import com.cynevan.help.share.shops.library_network.utils.GsonUtils;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * 包含服务器的错误代码，一般是：successs，...
 */
public class ServerResultFunc<T> implements Function<ResponseBody, T> {
    @Override
    public T apply(ResponseBody t) throws IOException {
        String body = null;
        try {
            BufferedSource source = t.source();
            // Asking for Long.MAX_VALUE bytes loads the whole body into the source's buffer.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Charset charset = Charset.forName("UTF-8");
            MediaType contentType = t.contentType();
            if (contentType != null) {
                charset = contentType.charset(charset);
            }
            // Reading from a clone leaves the original buffer full, so later code can still read
            // the same ResponseBody.
            body = buffer.clone().readString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        BaseResponse baseResponse = GsonUtils.stringToObject(body, BaseResponse.class);
        // Example: errorCode 401 gives ServerException(100, "401", message), while 0 and 200 both
        // continue.
        if (baseResponse.getErrorCode() != 200 && baseResponse.getErrorCode() != 0) {//服务器响应错误
            throw new ServerException(100, baseResponse.getErrorCode() + "", baseResponse.getMessage());
        }
        // The cast is unchecked; the caller's T must accept a ResponseBody.
        return (T) t;
    }
}
