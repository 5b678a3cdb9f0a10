/*
 * A home-page order screen whose only setup is its layout. layoutId inflates fragment_home_order,
 * the three window flags return false, and initView, initData and reStart are empty.
 */
package com.cynevan.help.share.shops.business.home;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;

//首页订单
public class HomeOrderActivity extends BussinessBaseActivity {

    private static final String TAG = "HomeOrderActivity";

    @Override
    public void initView() {

    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void reStart() {

    }

    @Override
    public int layoutId() {
        return R.layout.fragment_home_order;
    }
}
