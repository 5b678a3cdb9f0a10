/*
 * Shows a web page under a title bar: the launching intent supplies the title text in extra
 * "title" and the address in extra "url", and the page is loaded once in onCreate after the layout
 * views are found.
 */
package com.cynevan.help.share.shops.common.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cynevan.help.share.shops.BaseActivity;
import com.cynevan.help.share.shops.R;

/**
 * 网页页面：标题取 extra "title"，加载 extra "url"
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleLayout titleLayout = findViewById(R.id.web_title);
        titleLayout.setTitle(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is off by default in a WebView, so pages that rely on scripts need this
        // switched on.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain client keeps link navigation inside this WebView instead of handing each link to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
