// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: a walking-route question.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class WalkingParam {
    public final LatLng from;
    public final LatLng to;

    public WalkingParam(LatLng from, LatLng to) {
        this.from = from;
        this.to = to;
    }
}
