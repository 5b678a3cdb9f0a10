/*
 * Reports whether a click on a given tag comes within two seconds of that tag's previous click,
 * keeping each tag's last click time in a shared static map.
 */
package com.cynevan.help.share.shops.im.utils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * @ClassName ClickUtils
 * @Description 单击时间工具类
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 2000; // 2000毫秒
    private static HashMap<Integer, Long> sLastClickTimeMap = new HashMap<Integer, Long>();

    /**
     * 是否快速点击
     */
    public static boolean isFastClick(int tag) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        boolean isFast = (currentTime - getLastClickTime(tag)) < MIN_CLICK_DELAY_TIME;
        // The time is stored even for fast clicks, so taps 1.5 s apart stay fast for as long as
        // they continue; an unknown tag reads as time 0, so its first click is not fast.
        sLastClickTimeMap.put(tag, currentTime);
        return isFast;
    }

    /**
     * 清除标记
     */
    public static void clear() {
        sLastClickTimeMap.clear();
    }

    private static Long getLastClickTime(int tag) {
        Long time = sLastClickTimeMap.get(tag);
        if (time == null) {
            time = 0L;
        }
        return time;
    }
}
