/*
 * Lazy singleton over one private SharedPreferences file that holds the IM user id and signature.
 * Each accessor reopens the preferences through the application context, so the object itself
 * keeps no state besides the singleton reference.
 */
package com.cynevan.help.share.shops.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynevan.help.share.shops.GJApplication;
import com.cynevan.help.share.shops.im.utils.Constants;

/**
 * IM 登录信息：用户 id 与签名，保存在 SharedPreferences（Constants.USERINFO）中，
 * 是否自动登录读 Constants.AUTO_LOGIN。
 */
public class UserInfo {
    private static UserInfo sUserInfo;
    private UserInfo() {
    }

    private SharedPreferences sp() {
        return GJApplication.instance().getSharedPreferences(Constants.USERINFO, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfo getInstance() {
        if (sUserInfo == null) {
            sUserInfo = new UserInfo();
        }
        return sUserInfo;
    }

    public boolean isAutoLogin() {
        return sp().getBoolean(Constants.AUTO_LOGIN, false);
    }

    public String getUserId() {
        return sp().getString("userId", null);
    }

    public void setUserId(String userId) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getUserId already sees the new value.
        sp().edit().putString("userId", userId).apply();
    }

    public String getUserSig() {
        return sp().getString("userSig", null);
    }

    public void setUserSig(String userSig) {
        sp().edit().putString("userSig", userSig).apply();
    }
}
