/*
 * Base for the app's screens. On creation it registers the activity with AppManager and applies
 * the full-screen and dark status-bar text choices that each subclass reports through the abstract
 * methods. After a layout is set, it applies the fits-system-windows choice, and on destruction it
 * removes the activity from AppManager again.
 */
package com.cynevan.help.share.shops;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cynevan.help.share.shops.business.base.AppManager;

/**
 * 所有页面的基类：按子类的要求设置窗口，并登记到 AppManager。
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract boolean fitsSystemWindows();

    public abstract boolean statusBarDarkFont();

    public abstract boolean fullScreen();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        if (fullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (statusBarDarkFont()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // android.R.id.content is the frame the layout is inflated into, so child 0 is the
        // layout's root view; getChildAt returns null if the layout added no view.
        View content = ((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (content != null) {
            content.setFitsSystemWindows(fitsSystemWindows());
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().finishActivity(this);
        super.onDestroy();
    }
}
