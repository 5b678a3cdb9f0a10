// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): a renderer that cannot run here; the map view; draws only a background and owns the TencentMap that keeps the map's state.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E8EEF0"));
    }

    public TencentMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.onDestroy();
    }
}
