/*
 * Shows a short toast centred on screen, built from the application instance so no activity
 * context is needed.
 */
package com.cynevan.help.share.shops.common.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.cynevan.help.share.shops.GJApplication;

public class ToastUtils {
    /**
     * 屏幕中间显示短提示
     */
    public static void showToastCenter(String msg) {
        Toast toast = Toast.makeText(GJApplication.instance(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
