// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): a renderer that cannot run here; the map controller; keeps map type, camera, "my location" source, markers and polylines.
package com.tencent.tencentmap.mapsdk.maps;

import android.location.Location;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TencentMap {
    public static final int MAP_TYPE_NORMAL = 1000;
    public static final int MAP_TYPE_SATELLITE = 1011;
    private static final float MIN_ZOOM = 3, MAX_ZOOM = 20;

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition camera = new CameraPosition(new LatLng(39.909, 116.397), 11, 0, 0);
    private LocationSource locationSource;
    private boolean myLocationEnabled, activated;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener myLocationListener = location -> myLocation = location;

    TencentMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** A position is taken as is; bounds are centred and zoomed (Web Mercator) to fit the view less the padding. */
    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            camera = update.position;
            return;
        }
        LatLngBounds b = update.bounds;
        int w = Math.max((view.getWidth() > 0 ? view.getWidth() : 1080) - 2 * update.padding, 1);
        int h = Math.max((view.getHeight() > 0 ? view.getHeight() : 720) - 2 * update.padding, 1);
        double lngSpan = (b.northeast.longitude - b.southwest.longitude) / 360;
        double latSpan = (mercY(b.northeast.latitude) - mercY(b.southwest.latitude)) / (2 * Math.PI);
        double zoom = Math.min(lngSpan > 0 ? log2(w / 256.0 / lngSpan) : MAX_ZOOM, latSpan > 0 ? log2(h / 256.0 / latSpan) : MAX_ZOOM);
        camera = new CameraPosition(b.getCenter(), (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)), camera.tilt, camera.bearing);
    }

    /** Replaces the source; while "my location" is on, the old source is deactivated and the new one activated. */
    public void setLocationSource(LocationSource source) {
        if (source == locationSource) return;
        if (activated) {
            activated = false;
            locationSource.deactivate();
        }
        locationSource = source;
        if (myLocationEnabled) activate();
    }

    /** Turning it on activates the location source once; turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            activate();
        } else if (activated) {
            activated = false;
            locationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The last location the source passed to the map's listener, or null. */
    public Location getMyLocation() {
        return myLocation;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options);
        markers.add(m);
        return m;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    /** Removes every marker and polyline. */
    public void clearAllOverlays() {
        markers.clear();
        polylines.clear();
    }

    /** Stand-in only (the SDK draws them): markers now on the map, for tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Stand-in only (the SDK draws them): polylines now on the map, for tests. */
    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    void onDestroy() {
        if (activated) {
            activated = false;
            locationSource.deactivate();
        }
    }

    private void activate() {
        if (activated || locationSource == null) return;
        activated = true;
        locationSource.activate(myLocationListener);
    }

    private static double mercY(double lat) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
