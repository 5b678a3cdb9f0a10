/*
 * Wraps android.util.Log behind one static debug flag and tag shared by every method, so turning
 * debug off silences all log levels and stack traces at once.
 */
package com.cynevan.help.share.shops.library_network.rxcache.util;

import android.util.Log;

public class LogUtil {
    private static boolean debug = true;//调试模式
    private static String tag = "RxCache";

    /**
     * Turns logging and stack traces on or off.
     */
    public static void setDebug(boolean openLog) {
        LogUtil.debug = openLog;
    }

    public static void setTag(String tag) {
        // The tag changes only while debug is on, so calling setTag after setDebug(false) keeps
        // the previous tag.
        if (debug)
            LogUtil.tag = tag;
    }

    public static void d(String msg) {
        if (debug)
            Log.d(tag, msg);
    }

    public static void i(String msg) {
        if (debug)
            Log.i(tag, msg);
    }

    public static void e(String msg) {
        if (debug)
            Log.e(tag, msg);
    }

    public static void v(String msg) {
        if (debug)
            Log.v(tag, msg);
    }

    public static void w(String msg) {

        if (debug)
            Log.w(tag, msg);
    }

    public static void t(Throwable e) {
        if (debug)
            e.printStackTrace();
    }

}
