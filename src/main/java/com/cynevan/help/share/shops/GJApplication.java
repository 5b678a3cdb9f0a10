package com.cynevan.help.share.shops;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.common.utils.AndroidUtil;
import com.cynevan.help.share.shops.library_network.manager.RetrofitCreateRxJavaHelper;
import com.tencent.mmkv.MMKV;

/**
 * 应用入口：初始化网络、MMKV 与路由，其他类通过 instance() 取得 Application。
 */
public class GJApplication extends Application {
    private static GJApplication instance;

    public static GJApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance() returns null until this line runs.
        instance = this;
        RetrofitCreateRxJavaHelper.init(this);
        // MMKV needs initialize() before any instance is opened, so this call stays ahead of
        // MMkvHelper.
        MMKV.initialize(this);
        // MMkvHelper binds its Handler to the creating thread's looper: build it on the main thread.
        MMkvHelper.getInstance();
        ARouter.init(this);
    }

    /**
     * 当前版本名
     */
    public String getVersion() {
        return AndroidUtil.getAppVersionName(getPackageName());
    }
}
