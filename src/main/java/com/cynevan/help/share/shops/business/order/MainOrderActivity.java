/*
 * Shows orders in five tabs, each backed by its own OrdersFragment in a ViewPager linked to a
 * TabLayout. Callers open it through activityStart with a starting tab index, which initView
 * reads, uses for the title and tab selection, and stores in the static mTabIndex. Each later tab
 * selection updates the title and mTabIndex and makes the chosen fragment rebuild its view.
 */
package com.cynevan.help.share.shops.business.order;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainOrderActivity extends BussinessBaseActivity  {

    private static final String TAG = "MainOrderActivity";

    /**
     * Static and public, so it outlives this instance; holds the tab last chosen by intent or
     * user, from 0 to 4.
     */
    public static int mTabIndex = 0;
    private TitleLayout titleLayout;
    /**
     * Tab titles in pager order; both the title bar and the tab labels read from this list.
     */
    private List<String> tabTiles = Arrays.asList("全部订单", "待接单", "待结算", "待评价", "已取消");
    /**
     * One fragment per title, so position i here must match position i in tabTiles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_order_main;
    }

    @Override
    public void reStart() {

    }

    /**
     * tabIndex should lie in 0 to 4, because initView uses it unchecked to index tabTiles and the
     * tab strip.
     */
    public static void activityStart(Context context, int tabIndex) {
        Intent intent = new Intent(context, MainOrderActivity.class);
        intent.putExtra("tab_index",tabIndex);
        context.startActivity(intent);
    }
    @Override
    public void initView() {

        mTabIndex = getIntent().getIntExtra("tab_index",0);

        titleLayout = findViewById(R.id.main_order_title);
        titleLayout.setTitle(tabTiles.get(mTabIndex));
        titleLayout.setTitleColor("#222222");
        titleLayout.setBackKeyColor("#222222");
        titleLayout.removeTitleUnLine();

        //添加Fragment
        fragmentList.add(new OrdersFragment());
        // Together with the line above, this adds five identical fragments, one per tabTiles
        // entry.
        fragmentList.add(new OrdersFragment());
        fragmentList.add(new OrdersFragment());
        fragmentList.add(new OrdersFragment());
        fragmentList.add(new OrdersFragment());

        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp);

        // The adapter must be set before setupWithViewPager, which builds one tab per page
        // labelled by getPageTitle.
        mViewPager.setAdapter(new AuthPageAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);

        // The pager link moves the pager to this tab, but the listener below is not attached yet,
        // so this first selection does not call initView.
        TabLayout.Tab tab = mTabLayout.getTabAt(mTabIndex);
        tab.select();

        mTabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The cast needs every fragmentList entry to be an OrdersFragment.
                titleLayout.setTitle(tabTiles.get(tab.getPosition()));
                mTabIndex = tab.getPosition();

                ((OrdersFragment)(fragmentList.get(tab.getPosition()))).initView();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Adapter that serves the prebuilt fragments, or those the fragment manager restored after a
     * recreation; its count comes from tabTiles, so both lists must stay the same length.
     */
    class AuthPageAdapter extends FragmentPagerAdapter {

        public AuthPageAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return tabTiles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Keeps the fragment the pager shows in fragmentList, so a tab selection reloads that one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTiles.get(position);
        }

    }
}
