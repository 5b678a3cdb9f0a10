package com.cynevan.help.share.shops.login;

/**
 * 登陆
 */
public class GJLoginActivity {
}
