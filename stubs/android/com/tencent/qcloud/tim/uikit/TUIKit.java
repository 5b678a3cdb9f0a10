/*
 * Stand-in for Tencent TUIKit (IM UI kit and its IM service, not served and needing Tencent's
 * servers): login checks that a user id and a signature are given; the signed-in user sends.
 */
package com.tencent.qcloud.tim.uikit;

import android.text.TextUtils;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

public class TUIKit {
    /** The IM SDK's code for missing or invalid parameters. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    private static String loginUser;

    public static void login(String userid, String usersig, IUIKitCallBack callback) {
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(usersig)) {
            callback.onError("TUIKit", ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        // Any non-empty signature passes; the real service verifies it.
        loginUser = userid;
        callback.onSuccess(null);
    }

    /** The signed-in user's id, or null before login. */
    public static String getLoginUser() {
        return loginUser;
    }
}
