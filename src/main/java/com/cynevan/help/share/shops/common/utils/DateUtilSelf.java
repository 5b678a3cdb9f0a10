/*
 * Converts server timestamps and date strings for display, building a new SimpleDateFormat on
 * every call so no formatter is shared between threads.
 */
package com.cynevan.help.share.shops.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化：服务端时间为毫秒时间戳；stampToDate 转成 "yyyy-MM-dd HH:mm:ss"，
 * simpleFormat 再显示为 "yyyy-MM-dd HH:mm"，dtSimpleFormat 显示为 "yyyy-MM-dd"。
 * 无法解析时原样返回（时间戳为空时返回空串）。
 */
public class DateUtilSelf {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** 毫秒时间戳 → "yyyy-MM-dd HH:mm:ss" */
    public static String stampToDate(String stamp) {
        try {
            // A null or non-numeric stamp throws inside the try and is mapped to "": " abc " gives
            // "", while " 0 " formats the epoch in the device time zone.
            return new SimpleDateFormat(FULL, Locale.CHINA).format(new Date(Long.parseLong(stamp.trim())));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd HH:mm" */
    public static String simpleFormat(String date) {
        return reformat(date, "yyyy-MM-dd HH:mm");
    }

    /** "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd" */
    public static String dtSimpleFormat(String date) {
        return reformat(date, "yyyy-MM-dd");
    }

    private static String reformat(String date, String pattern) {
        if (date == null || date.isEmpty()) return "";
        try {
            // parse reads only as much text as the pattern needs and is lenient, so trailing
            // characters are ignored and an out-of-range field rolls over instead of failing.
            Date d = new SimpleDateFormat(FULL, Locale.CHINA).parse(date);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
        } catch (ParseException e) {
            return date;
        }
    }
}
