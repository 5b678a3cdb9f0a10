/*
 * Validates phone-number input against a precompiled pattern; a null string counts as invalid
 * instead of throwing.
 */
package com.cynevan.help.share.shops.common.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {
    /** 大陆手机号：11 位，1 开头，第二位 3-9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
