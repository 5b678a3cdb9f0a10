/*
 * Each listener instance keeps its own last-forwarded time and passes a click on to
 * onNoDoubleClick only after the minimum gap has elapsed.
 */
package com.cynevan.help.share.shops.common.utils;

import android.view.View;

/**
 * 防重复点击：距上次有效点击不足 1 秒的点击被忽略
 */
public abstract class OnClickCheckLoginDoubeListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime;

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click passes; after a pass at t, t+999 is
        // dropped and t+1000 passes, and a dropped click does not restart the wait.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }
}
