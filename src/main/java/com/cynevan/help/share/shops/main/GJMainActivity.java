/*
 * Main screen that hosts four tab fragments in one container and switches among them from a bottom
 * RadioGroup. Each fragment is created the first time its tab is selected, and after that it is
 * only hidden and shown, so its state survives tab changes. The fragments array and current
 * together record which tabs exist and which one is visible.
 */
package com.cynevan.help.share.shops.main;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cynevan.help.share.shops.BaseActivity;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.main.mainlist.ui.HomeFragment;
import com.cynevan.help.share.shops.main.mainlist.ui.MsgFragment;
import com.cynevan.help.share.shops.main.mainlist.ui.MyFragment;
import com.cynevan.help.share.shops.main.mainlist.ui.StudyFragment;

/**
 * 主页：首页、消息、学习、我的四个标签页，底部切换
 */
public class GJMainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * This order must match newTab: index 0 to 3 maps to home, messages, study and mine.
     */
    private static final int[] TABS = {R.id.tab_home, R.id.tab_msg, R.id.tab_study, R.id.tab_mine};
    private final Fragment[] fragments = new Fragment[TABS.length];
    /**
     * -1 means no tab has been shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(this);
        // Checking home after the listener is registered fires onCheckedChanged, which shows the
        // first tab.
        tabs.check(R.id.tab_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TABS.length; i++) {
            // Skipping the current index avoids running a transaction for a tab that is already
            // visible.
            if (TABS[i] == checkedId && i != current) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commit is asynchronous, but current is updated right away so the next selection hides
        // the right fragment.
        transaction.commit();
        current = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new MsgFragment();
            case 2:
                return new StudyFragment();
            default:
                return new MyFragment();
        }
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }
}
