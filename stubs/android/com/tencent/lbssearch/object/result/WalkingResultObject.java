// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: a walking-route answer.
package com.tencent.lbssearch.object.result;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class WalkingResultObject extends RoutePlanningObject {
    public WalkingResult result;

    public static class WalkingResult {
        public List<Route> routes;
    }

    public static class Route {
        public String mode, direction;
        /** metres */
        public float distance;
        /** minutes */
        public float duration;
        public List<LatLng> polyline;
        public List<Step> steps;
    }
}
