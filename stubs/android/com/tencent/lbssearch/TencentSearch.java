// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: answers reverse geocodes, keyword
// suggestions and walking routes from the small PlaceTable, asynchronously on the main thread as the SDK does.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.httpresponse.Poi;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SuggestionParam;
import com.tencent.lbssearch.object.param.WalkingParam;
import com.tencent.lbssearch.object.result.Geo2AddressResultObject;
import com.tencent.lbssearch.object.result.RoutePlanningObject;
import com.tencent.lbssearch.object.result.SuggestionResultObject;
import com.tencent.lbssearch.object.result.WalkingResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class TencentSearch {
    private static final float WALK_METRES_PER_MINUTE = 75;

    /**
     * The context is ignored, so no service key is read or checked and no request leaves the
     * device, unlike the SDK, which calls the web service.
     */
    public TencentSearch(Context context) {
    }

    /** Address parts of the nearest place; with getPoi, the places within the radius, nearest first. */
    public void geo2address(Geo2AddressParam param, HttpResponseListener<? super Geo2AddressResultObject> listener) {
        if (param == null || param.location == null) {
            fail(listener, "location 参数错误");
            return;
        }
        LatLng at = param.location;
        PlaceTable.Place near = PlaceTable.nearest(at);
        Geo2AddressResultObject.ReverseAddressResult r = new Geo2AddressResultObject.ReverseAddressResult();
        r.location = at;
        r.address = near.address;
        r.ad_info = new Geo2AddressResultObject.AdInfo();
        r.ad_info.nation = "中国";
        r.ad_info.province = near.province;
        r.ad_info.city = near.city;
        r.ad_info.district = near.district;
        r.address_component = new Geo2AddressResultObject.AddressComponent();
        r.address_component.nation = "中国";
        r.address_component.province = near.province;
        r.address_component.city = near.city;
        r.address_component.district = near.district;
        r.address_component.street = near.street;
        // street_number is always empty in this stub, whereas the service fills it when the
        // address has a house number.
        r.address_component.street_number = "";
        r.pois = new ArrayList<>();
        if (param.getPoi) {
            for (PlaceTable.Place p : PlaceTable.byDistance(at)) {
                double d = PlaceTable.distance(at, p.latLng);
                if (d > param.poiOptions.radius) break;
                Poi poi = new Poi();
                poi.id = p.id;
                poi.title = p.title;
                poi.address = p.address;
                poi.category = p.category;
                poi.latLng = p.latLng;
                poi._distance = (float) d;
                r.pois.add(poi);
            }
        }
        r.poi_count = r.pois.size();
        Geo2AddressResultObject o = ok(new Geo2AddressResultObject());
        o.result = r;
        succeed(listener, o);
    }

    /** Places whose name or address holds the keyword: those in the region (city) first, then the rest; paged. */
    public void suggestion(SuggestionParam param, HttpResponseListener<? super SuggestionResultObject> listener) {
        if (param == null || param.keyword == null || param.keyword.trim().isEmpty()) {
            fail(listener, "keyword 参数错误");
            return;
        }
        String k = param.keyword.trim().toLowerCase(Locale.ROOT);
        List<SuggestionResultObject.SuggestionData> in = new ArrayList<>(), out = new ArrayList<>();
        for (PlaceTable.Place p : PlaceTable.PLACES) {
            if (!p.title.toLowerCase(Locale.ROOT).contains(k) && !p.address.toLowerCase(Locale.ROOT).contains(k)) continue;
            SuggestionResultObject.SuggestionData s = new SuggestionResultObject.SuggestionData();
            s.id = p.id;
            s.title = p.title;
            s.address = p.address;
            s.category = p.category;
            s.province = p.province;
            s.city = p.city;
            s.district = p.district;
            s.latLng = p.latLng;
            String region = param.region == null ? "" : param.region.trim();
            boolean inRegion = region.isEmpty() || p.city.contains(region) || region.contains(p.city);
            (inRegion ? in : out).add(s);
        }
        in.addAll(out);
        int size = Math.max(param.pageSize, 1), from = Math.max(param.pageIndex - 1, 0) * size;
        SuggestionResultObject o = ok(new SuggestionResultObject());
        o.count = in.size();
        o.data = new ArrayList<>(in.subList(Math.min(from, in.size()), Math.min(from + size, in.size())));
        succeed(listener, o);
    }

    /** One walking route: a straight polyline from..to, distance by haversine, about 75 m a minute. */
    public void getRoutePlan(WalkingParam param, HttpResponseListener<? super WalkingResultObject> listener) {
        if (param == null || param.from == null || param.to == null) {
            fail(listener, "起点或终点参数错误");
            return;
        }
        float metres = (float) PlaceTable.distance(param.from, param.to);
        String dir = direction(param.from, param.to);
        RoutePlanningObject.Step step = new RoutePlanningObject.Step();
        step.distance = metres;
        step.dir_desc = dir;
        step.road_name = "";
        step.act_desc = "到达终点";
        step.instruction = "向" + dir + "步行" + Math.round(metres) + "米，到达终点";
        WalkingResultObject.Route route = new WalkingResultObject.Route();
        route.mode = "WALKING";
        route.direction = "朝" + dir;
        route.distance = metres;
        route.duration = (float) Math.ceil(metres / WALK_METRES_PER_MINUTE);
        route.polyline = new ArrayList<>(Arrays.asList(param.from, param.to));
        route.steps = new ArrayList<>(Collections.singletonList(step));
        WalkingResultObject o = ok(new WalkingResultObject());
        o.result = new WalkingResultObject.WalkingResult();
        o.result.routes = new ArrayList<>(Collections.singletonList(route));
        succeed(listener, o);
    }

    private static String direction(LatLng a, LatLng b) {
        double y = Math.sin(Math.toRadians(b.longitude - a.longitude)) * Math.cos(Math.toRadians(b.latitude));
        double x = Math.cos(Math.toRadians(a.latitude)) * Math.sin(Math.toRadians(b.latitude))
                - Math.sin(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.cos(Math.toRadians(b.longitude - a.longitude));
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return new String[]{"北", "东北", "东", "东南", "南", "西南", "西", "西北"}[(int) Math.round(bearing / 45) % 8];
    }

    private static <T extends BaseObject> T ok(T o) {
        o.status = 0;
        o.message = "query ok";
        return o;
    }

    private static <T> void succeed(HttpResponseListener<? super T> listener, T result) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(200, result));
    }

    private static void fail(HttpResponseListener<?> listener, String message) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(-1, message, new IllegalArgumentException(message)));
    }
}
