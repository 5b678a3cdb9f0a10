/*
 * Static helpers that read device and package facts through the application singleton's content
 * resolver and package manager, turning null results into empty strings so callers never receive
 * null.
 */
package com.cynevan.help.share.shops.common.utils;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.cynevan.help.share.shops.GJApplication;

public class AndroidUtil {
    /**
     * 设备标识：系统不再向应用提供 IMEI，取 ANDROID_ID 代替
     */
    public static String getIMEI() {
        String id = Settings.Secure.getString(GJApplication.instance().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 指定包的版本名，未安装时为空串
     */
    public static String getAppVersionName(String packageName) {
        try {
            String name = GJApplication.instance().getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
