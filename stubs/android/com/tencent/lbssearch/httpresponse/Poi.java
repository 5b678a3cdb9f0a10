// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: a place of interest in a reverse-geocode answer.
package com.tencent.lbssearch.httpresponse;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Poi {
    public String id;
    public String title;
    public String address;
    public String category;
    public LatLng latLng;
    public float _distance;
}
