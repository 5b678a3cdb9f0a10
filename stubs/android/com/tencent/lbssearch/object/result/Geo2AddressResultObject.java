// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: a reverse-geocode answer.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public LatLng location;
        public String address;
        public AdInfo ad_info;
        public AddressComponent address_component;
        public int poi_count;
        public List<Poi> pois;
    }

    public static class AdInfo {
        public String nation, province, city, district;
    }

    public static class AddressComponent {
        public String nation, province, city, district, street, street_number;
    }
}
