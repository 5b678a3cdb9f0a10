/*
 * Holds the navigation-capable map apps as display name to package name; the LinkedHashMap keeps
 * insertion order for any list built from it.
 */
package com.cynevan.help.share.shops.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 常量：可用于导航的地图应用（名称 → 包名）
 */
public class TCConstants {
    public static final Map<String, String> locationMap = new LinkedHashMap<>();

    static {
        locationMap.put("百度地图", "com.baidu.BaiduMap");
        locationMap.put("高德地图", "com.autonavi.minimap");
        locationMap.put("腾讯地图", "com.tencent.map");
    }
}
