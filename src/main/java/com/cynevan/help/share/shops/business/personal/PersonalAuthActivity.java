/*
 * Hosts the authentication screen: a white title bar over a tab strip joined to a pager with two
 * pages, business authentication and skill authentication. initView builds both fragments, sets
 * the pager adapter and then links the tabs, which take their labels from the adapter's page
 * titles.
 */
package com.cynevan.help.share.shops.business.personal;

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

public class PersonalAuthActivity extends BussinessBaseActivity {

    private static final String TAG = "PersonalAuthActivity";
    private TitleLayout titleLayout;

    /**
     * Titles and fragmentList are matched by index, title 0 with the business fragment and title 1
     * with the skill fragment, so both lists must keep the same order and length.
     */
    private List<String> tabTiles = Arrays.asList("商家认证", "技能认证");
    private List<Fragment> fragmentList = new ArrayList<>();

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int layoutId() {
        return R.layout.activity_personal_auth;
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
    public void initView() {
        titleLayout = findViewById(R.id.my_auth_title);
        titleLayout.setTitle("我的认证");
        titleLayout.setTitleColor("#FFFFFF");
        titleLayout.setBackKeyColor("#FFFFFF");
        titleLayout.removeTitleUnLine();

        // Fragments are added before the adapter is set, because getItem reads this list by
        // position while getCount is fixed at two by the titles.
        fragmentList.add(new BussinerAuthFragment());
        fragmentList.add(new SkillAuthFragment());
        mTabLayout = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp);
        mViewPager.setAdapter(new AuthPageAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * An inner class so it can read the activity's two lists; since getCount comes from the title
     * list, getItem relies on fragmentList being at least as long.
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
        public CharSequence getPageTitle(int position) {
            return tabTiles.get(position);
        }
    }
}
