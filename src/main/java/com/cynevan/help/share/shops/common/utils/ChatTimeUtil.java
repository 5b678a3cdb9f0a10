/*
 * Returns the current wall-clock time in epoch milliseconds as a decimal string.
 */
package com.cynevan.help.share.shops.common.utils;

public class ChatTimeUtil {
    /**
     * 当前时间戳（毫秒）
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
}
