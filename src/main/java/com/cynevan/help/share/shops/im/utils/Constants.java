package com.cynevan.help.share.shops.im.utils;

/**
 * @ClassName Constants
 * @Description 常量
 */
public class Constants {
    // 账号缓存
    public static final String ACCOUNT = "account";
    // 密码缓存
    public static final String PWD = "password";
    // 登出缓存
    public static final String LOGOUT = "logout";
    // 自动登陆缓存
    public static final String AUTO_LOGIN = "auto_login";
    // 用户信息缓存
    public static final String USERINFO = "userInfo";
    // 聊天室缓存
    public static final String ROOM = "room";
    // 聊天缓存
    public static final String CHAT_INFO = "chatInfo";
    // 图标路径缓存
    public static final String ICON_URL = "icon_url";
}
