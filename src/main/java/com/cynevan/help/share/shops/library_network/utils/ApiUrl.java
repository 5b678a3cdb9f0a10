/*
 * Holds the host addresses and page URLs that network and web-view code build requests from, as
 * public static fields. None of them is final, so any code can reassign one at runtime, and
 * callers such as the login screen read the current value when they build a URL.
 */
package com.cynevan.help.share.shops.library_network.utils;

/**
 * api url 地址
 */
public abstract class ApiUrl {

    /**
     * BASE_URL is the active base; the TEST, DEV and PRO variants sit beside it, and nothing in
     * this class copies one of them into it.
     */
    public static String BASE_URL = "http://test.api-host.example/";
    public static String BASE_URL_TEST = "http://test-gateway.partner-host.example";
    public static String BASE_URL_DEV = "http://192.168.0.220:8301";
    public static String BASE_URL_PRO = "https://v2.api-host.example/";
    /** 微信 OAuth 接口的主机（WXEntryActivity 换取 access_token 与用户信息） */
    public static String WX_OAUTH_URL = "https://api.weixin.qq.com/";
    /** 协议、隐私、帮助与学习页面的主机（agreement.html、privacy.html、help.html、item.html） */
    public static String WEB_PAGE_URL = "http://203.0.113.10/";

    public static String MINI_URL = "https://www.api-host.example/wap//pages/home_page/index";


    /**
     * H5_URL starts equal to H5_URL_TEST, not H5_URL_PRO.
     */
    public static String H5_URL = "http://test-h5.partner-host.example/money_activity.html";
    public static String H5_URL_TEST = "http://test-h5.partner-host.example/money_activity.html";
    public static String H5_URL_PRO = "https://h5.api-host.example/money_activity.html";

}
