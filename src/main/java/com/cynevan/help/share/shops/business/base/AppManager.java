/*
 * Keeps one process-wide stack of live activities behind a single shared instance. BaseActivity
 * pushes each activity in onCreate and removes it in onDestroy, so the last element is the most
 * recently created activity still alive; when none is alive, the result is null.
 */
package com.cynevan.help.share.shops.business.base;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的 Activity：栈顶即当前页面。
 */
public class AppManager {
    private static final Stack<Activity> activityStack = new Stack<>();
    private static final AppManager instance = new AppManager();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }
}
