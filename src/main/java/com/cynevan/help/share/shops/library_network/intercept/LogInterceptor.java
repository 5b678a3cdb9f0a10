/*
 * OkHttp interceptor that adds an Authorization header built from the login stored through
 * MMkvHelper, then logs the request line and the response code, URL and body.
 */
package com.cynevan.help.share.shops.library_network.intercept;

import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 带上已保存的登录令牌（Authorization: tokenType accessToken），并记录请求与响应
 */
public class LogInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LoginDB login = MMkvHelper.getInstance().getLogin();
        // The header is set only when a saved access token exists; otherwise the request goes out
        // unchanged. header() replaces any Authorization value already on the request.
        if (login != null && login.getAccessToken() != null) {
            request = request.newBuilder()
                    .header("Authorization", login.getTokenType() + " " + login.getAccessToken())
                    .build();
        }
        LoggerUtil.i(request.method() + " " + request.url());
        Response response = chain.proceed(request);
        // peekBody copies up to 1 MiB of the body without consuming it, so the caller can still
        // read the full response afterwards.
        ResponseBody body = response.peekBody(1024 * 1024);
        LoggerUtil.i(response.code() + " " + request.url() + " " + body.string());
        return response;
    }
}
