/*
 * Shows the store's current balance and hosts two pages of bill lists, expenditure then income,
 * under tabs. initView builds the tabs and pager, and initData runs from onResume, fetching the
 * balance for the store saved under the "SHOP_INFO" key in MMKV. The success callback writes into
 * balance_info_num, which initView sets up. The last fetched balance is kept in currentBalance and
 * handed to CashOutActivity when the cash-out button is tapped.
 */
package com.cynevan.help.share.shops.business.balance;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.resp.StoreBalanceTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BalanceInfoActivity extends BussinessBaseActivity implements View.OnClickListener {
    private static final String TAG = BalanceInfoActivity.class.getSimpleName();
    private TitleLayout titleLayout;
    /**
     * The two tab titles. Their count sets the pager size, and their order must match
     * fragmentList, where index 0 is ExpendFragment and index 1 is IncomeFragment.
     */
    private List<String> tabTiles = Arrays.asList("支出账单", "收入账单");
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView cashOutTv;
    /**
     * Null until the first successful balance response.
     */
    private Double currentBalance;
    private TextView balance_info_num;


    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_balance_info;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    @Override
    public void initData() {
        // Reads the cached shop record; its store id is sent in the orderId field of the balance
        // request.
        BusinessInfoDB businessInfoDB = MMKV.defaultMMKV().decodeParcelable("SHOP_INFO", BusinessInfoDB.class);
        OrderIdReq orderIdReq = new OrderIdReq();
        orderIdReq.setOrderId(businessInfoDB.getStoreId());
        // Both callbacks dismiss the progress indicator, so it is hidden however the request ends.
        hud.show();
        BusinessApi.cityStoreBalance(orderIdReq)
                .subscribe(new ISubscriber<StoreBalanceTmpResp>(StoreBalanceTmpResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        hud.dismiss();
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage());
                    }

                    @Override
                    protected void onSuccess(StoreBalanceTmpResp result) {
                        hud.dismiss();
                        // The value is kept for the cash-out intent as well as shown. toString
                        // prints the plain Double, such as 12.5.
                        currentBalance = result.getData().getCurrentBalance();
                        balance_info_num.setText(currentBalance.toString());
                    }
                });
    }


    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public void reStart() {

    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.balance_info_title);
        titleLayout.setTitle("我的余额");
        titleLayout.setTitleColor("#FFFFFF");

        titleLayout.setBackKeyColor("#FFFFFF");
        titleLayout.removeTitleUnLine();
        // The fragments are created once here and handed out by index from getItem, so their order
        // pairs with tabTiles.
        fragmentList.add(new ExpendFragment());
        fragmentList.add(new IncomeFragment());
        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp);
        cashOutTv = findViewById(R.id.cash_out);
        cashOutTv.setOnClickListener(this);
        mViewPager.setAdapter(new BalancePageAdapter(getSupportFragmentManager()));
        // setupWithViewPager builds one tab per page and takes each label from the adapter's
        // getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);

        balance_info_num = findViewById(R.id.balance_info_num);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_out:
                Intent intent = new Intent(BalanceInfoActivity.this, CashOutActivity.class);
                // Passes the last fetched balance. CashOutActivity reads it as the largest amount
                // it allows.
                intent.putExtra("currentBalance", currentBalance);
                startActivity(intent);
                break;
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment does not exist yet, so
     * returning the instances prebuilt in fragmentList is enough.
     */
    class BalancePageAdapter extends FragmentPagerAdapter {

        public BalancePageAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTiles.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTiles.get(position);
        }
    }
}
