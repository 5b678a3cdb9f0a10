// Stand-in for Tencent map search (com.tencent.lbssearch), an outside web service: the small table of places it answers from,
// with haversine distances. Not part of the SDK; the location stand-in reads it too.
package com.tencent.lbssearch;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {
    public static final class Place {
        public final String id, title, address, category, province, city, district, street;
        public final LatLng latLng;

        Place(String id, String title, String address, String category, String province, String city, String district, String street, double lat, double lng) {
            this.id = id;
            this.title = title;
            this.address = address;
            this.category = category;
            this.province = province;
            this.city = city;
            this.district = district;
            this.street = street;
            this.latLng = new LatLng(lat, lng);
        }
    }

    private static final String GD = "广东省", GZ = "广州市", TH = "天河区";
    /** A dozen places around the seeded store (天河路385号, 23.13216, 113.32794) and a few elsewhere. */
    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("p01", "天河路385号", "广东省广州市天河区天河路385号", "地名地址", GD, GZ, TH, "天河路", 23.13216, 113.32794),
            new Place("p02", "正佳广场", "广东省广州市天河区天河路228号", "购物:商场", GD, GZ, TH, "天河路", 23.13240, 113.32700),
            new Place("p03", "天河城", "广东省广州市天河区天河路208号", "购物:商场", GD, GZ, TH, "天河路", 23.13173, 113.32535),
            new Place("p04", "太古汇", "广东省广州市天河区天河路383号", "购物:商场", GD, GZ, TH, "天河路", 23.13320, 113.33230),
            new Place("p05", "天河体育中心", "广东省广州市天河区天河路299号", "运动健身:体育场馆", GD, GZ, TH, "天河路", 23.13800, 113.32620),
            new Place("p06", "体育西路(地铁站)", "广东省广州市天河区体育西路", "交通设施:地铁站", GD, GZ, TH, "体育西路", 23.13150, 113.32210),
            new Place("p07", "维多利广场", "广东省广州市天河区体育西路103号", "购物:商场", GD, GZ, TH, "体育西路", 23.13450, 113.32250),
            new Place("p08", "广州购书中心", "广东省广州市天河区天河路123号", "购物:书店", GD, GZ, TH, "天河路", 23.13200, 113.32000),
            new Place("p09", "石牌桥(地铁站)", "广东省广州市天河区天河路", "交通设施:地铁站", GD, GZ, TH, "天河路", 23.13300, 113.33600),
            new Place("p10", "天河南一路", "广东省广州市天河区天河南一路", "地名地址:道路", GD, GZ, TH, "天河南一路", 23.12900, 113.32400),
            new Place("p11", "中信广场", "广东省广州市天河区天河北路233号", "房产小区:商务楼宇", GD, GZ, TH, "天河北路", 23.14500, 113.32590),
            new Place("p12", "广州东站", "广东省广州市天河区林和西路1号", "交通设施:火车站", GD, GZ, TH, "林和西路", 23.15080, 113.32470),
            new Place("p13", "江南大道中100号", "广东省广州市海珠区江南大道中100号", "地名地址", GD, GZ, "海珠区", "江南大道", 23.10350, 113.26870),
            new Place("p14", "深圳市民中心", "广东省深圳市福田区福中三路", "政府机构", GD, "深圳市", "福田区", "福中三路", 22.54310, 114.05790),
            new Place("p15", "天安门广场", "北京市东城区东长安街", "旅游景点", "北京市", "北京市", "东城区", "东长安街", 39.90540, 116.39760)));

    private PlaceTable() {
    }

    /** Great-circle distance in metres. */
    public static double distance(LatLng a, LatLng b) {
        double r = 6371008.8, dLat = Math.toRadians(b.latitude - a.latitude), dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.latitude)) * Math.cos(Math.toRadians(b.latitude)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    /** Every place, nearest first. */
    public static List<Place> byDistance(LatLng from) {
        List<Place> list = new ArrayList<>(PLACES);
        list.sort(Comparator.comparingDouble(p -> distance(from, p.latLng)));
        return list;
    }

    public static Place nearest(LatLng from) {
        return byDistance(from).get(0);
    }
}
