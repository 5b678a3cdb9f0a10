/*
 * Abstract base for business activities: subclasses supply the layout id, the window flags and the
 * init and restart steps. onCreate sets the content view, builds a progress HUD, runs ARouter
 * injection, then calls initView and initData in that order. If a subclass assigned
 * mLayoutStatusView by then, onCreate shows the no-network state when there is no connection. A
 * click on that view shows content again once the network is back, and calls reStart in every
 * case.
 */
package com.cynevan.help.share.shops.business.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cynevan.help.share.shops.BaseActivity;
import com.cynevan.help.share.shops.common.utils.NetWorkUtils;
import com.classic.common.MultipleStatusView;
import com.kaopiz.kprogresshud.KProgressHUD;

public abstract class BussinessBaseActivity extends BaseActivity {

    private static final String TAG = "BussinessBaseActivity";
    /**
     * Holds the activity itself for the network checks made in checkNet and the click listener.
     */
    private Context context=this;

    /**
     * Only has effect if a subclass assigns it in initView or initData, because onCreate checks it
     * for null after both have run.
     */
    protected MultipleStatusView mLayoutStatusView;

    @Override
    public abstract boolean fitsSystemWindows();
    @Override
    public abstract boolean statusBarDarkFont();
    @Override
    public abstract boolean fullScreen();
    /**
     * 获取当前Activity的布局ID
     * @return Activity的布局ID
     */
    public abstract int layoutId();

    /**
     * 初始化View资源 获取资源控件
     */
    public abstract void initView();

    /**
     * 初始化数据，适配器绑定ListView /RecyclerView
     */
    public abstract void initData();

    /**
     * 重新启动restart
     */
    public abstract void reStart();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        // The HUD is only created here, not shown; it can be cancelled by the user and dims the
        // background by half.
        hud=KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                ;
        //注册
        ARouter.getInstance().inject(this);
        // ARouter injection runs just before this, so injected fields are already set when
        // initView and initData run.
        initView();
        initData();
        if (mLayoutStatusView != null) {
            checkNet();
            mLayoutStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Content is shown only when the network is available, but reStart runs on
                    // every click either way.
                    if (NetWorkUtils.checkNet(context) && mLayoutStatusView != null) {
                        mLayoutStatusView.showContent();
                    }
                    reStart();
                }
            });
        }
    }

    /**
     * 检测网络
     */
    private void checkNet() {
        // Only switches to the no-network state; with a connection the status view is left as the
        // subclass set it.
        if (!NetWorkUtils.checkNet(context)) {
            if (mLayoutStatusView != null) {
                mLayoutStatusView.showNoNetwork();
            }
        }
    }

    /**
     * Progress HUD created in onCreate; it is null until then.
     */
    protected KProgressHUD hud;
}
