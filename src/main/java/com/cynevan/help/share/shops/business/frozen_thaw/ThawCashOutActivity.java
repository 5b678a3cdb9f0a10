/*
 * Sets up the thaw screen. initView finds the title bar in activity_thaw_cash_out, sets its title
 * and removes its underline. initData and the click handler do nothing. Unlike the other screens
 * in this package, it returns true for fitsSystemWindows and statusBarDarkFont.
 */
package com.cynevan.help.share.shops.business.frozen_thaw;

import android.view.View;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.common.ui.TitleLayout;

public class ThawCashOutActivity extends BussinessBaseActivity implements View.OnClickListener {

    private static final String TAG = "ThawCashOutActivity";
    private TitleLayout titleLayout;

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

    @Override
    public void reStart() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {

        titleLayout = findViewById(R.id.thaw_cash_out_title);
        titleLayout.setTitle("解冻");
        titleLayout.removeTitleUnLine();
    }

    @Override
    public void initData() {

    }

    @Override
    public int layoutId() {
        return R.layout.activity_thaw_cash_out;
    }
}
