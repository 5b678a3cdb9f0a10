// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: a keyword-suggestion answer.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SuggestionResultObject extends BaseObject {
    public int count;
    public List<SuggestionData> data;

    public static class SuggestionData {
        public String id, title, address, category, province, city, district;
        public LatLng latLng;
    }
}
