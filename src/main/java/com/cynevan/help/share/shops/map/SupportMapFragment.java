/*
 * Fragment whose view is a single lazily built MapView. getMap creates the view on demand, so the
 * map controller can be taken before onCreateView has run.
 */
package com.cynevan.help.share.shops.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

/**
 * 放在布局里的地图 Fragment（&lt;fragment android:name="...map.SupportMapFragment"&gt;），getMap() 取得地图控制器
 */
public class SupportMapFragment extends Fragment {
    private MapView mapView;

    /** 地图在首次调用或创建视图时建立，之后一直是同一个 */
    public TencentMap getMap() {
        if (mapView == null) mapView = new MapView(requireContext());
        return mapView.getMap();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getMap();
        // A view can have only one parent, so if the MapView is reused after an earlier parent it
        // is detached first.
        if (mapView.getParent() != null) ((ViewGroup) mapView.getParent()).removeView(mapView);
        return mapView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because getMap may never have run.
        if (mapView != null) mapView.onDestroy();
    }
}
