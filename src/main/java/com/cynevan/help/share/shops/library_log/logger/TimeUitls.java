/*
 * Formats the current moment with the given pattern, creating a fresh formatter on each call and
 * using the default time zone.
 */
package com.cynevan.help.share.shops.library_log.logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUitls {
    /**
     * 当前时间按 pattern 格式化
     */
    public static String nowDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
