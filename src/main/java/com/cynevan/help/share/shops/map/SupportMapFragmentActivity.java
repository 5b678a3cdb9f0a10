/*
 * Base activity that, each time its content view changes, finds the first attached
 * SupportMapFragment and stores that fragment's map controller in tencentMap.
 */
package com.cynevan.help.share.shops.map;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * 带地图页面的基类：子类 setContentView 的布局里放一个 SupportMapFragment，
 * 内容一设置好 tencentMap 就取自该 Fragment（早于子类 onCreate 之后的任何代码）。
 */
public abstract class SupportMapFragmentActivity extends AppCompatActivity {
    protected TencentMap tencentMap;

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SupportMapFragment) {
                tencentMap = ((SupportMapFragment) f).getMap();
                // The search stops at the first match. If no match is found, tencentMap keeps its
                // previous value.
                return;
            }
        }
    }
}
