/*
 * Low-level log output used by Logger: every message goes through printSub, which picks an
 * android.util.Log priority and writes the message in chunks.
 */
package com.cynevan.help.share.shops.library_log.logger;

import android.util.Log;

/**
 * 按级别把一行交给 android.util.Log；JSON、XML 与 FILE 以 INFO 级别输出
 */
public class BaseLog {
    private static final int MAX_LENGTH = 4000;

    public static void printLine(LogType type, LogTag tag, boolean isTop) {
        printSub(type, tag, isTop
                ? "╔═══════════════════════════════════════════════════════════════"
                : "╚═══════════════════════════════════════════════════════════════");
    }

    public static boolean isEmpty(String line) {
        return line == null || line.trim().length() == 0;
    }

    /**
     * 超长的内容按 4000 字分段输出
     */
    public static void printSub(LogType type, LogTag tag, String msg) {
        // Type values up to A's are passed as the priority itself, and any larger value falls back
        // to Log.INFO.
        int priority = type.intValue() <= LogType.A.intValue() ? type.intValue() : Log.INFO;
        // Messages go out in chunks of 4000 chars: a 9000-char message logs as 4000, 4000 and
        // 1000, and an empty message logs nothing.
        for (int i = 0; i < msg.length(); i += MAX_LENGTH) {
            Log.println(priority, tag.gTag(), msg.substring(i, Math.min(msg.length(), i + MAX_LENGTH)));
        }
    }
}
