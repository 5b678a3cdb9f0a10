// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which needs a device and Tencent servers:
// reports Android's LocationManager fix (the newest last-known GPS/network fix, else the next update) with ERROR_OK,
// or ERROR_UNKNOWN when location permission is missing or no provider is enabled. The fix's coordinates are passed
// as they are (no WGS84 to GCJ02 shift); its place fields come from the search stand-in's nearest place.
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.PlaceTable;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared manager tracks, in pending, a cancel action per listener, so a new request or
 * removeUpdates cancels that listener's earlier one. Without permission, with no enabled provider,
 * or once a last-known fix is found, the answer is posted to the handler. Otherwise each enabled
 * provider is asked for updates, and the first fix stops them and is reported. The request
 * argument is never read, so its settings have no effect in this stub.
 */
public class TencentLocationManager {
    public static final int COORDINATE_TYPE_WGS84 = 0;
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private static TencentLocationManager instance;

    private Context context;
    private int coordinateType = COORDINATE_TYPE_WGS84;
    private final Map<TencentLocationListener, Runnable> pending = new HashMap<>();

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void setCoordinateType(int type) {
        coordinateType = type;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    /** Answers once on looper's thread (main looper when null); returns 0 (request accepted). */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        removeUpdates(listener);
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean fine = context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            answer(handler, listener, null, "缺少定位权限");
            return 0;
        }
        String[] providers = fine ? PROVIDERS : new String[]{LocationManager.NETWORK_PROVIDER}; // GPS needs fine location
        Location best = null;
        boolean anyEnabled = false;
        for (String p : providers) {
            if (!lm.isProviderEnabled(p)) continue;
            anyEnabled = true;
            Location l = lm.getLastKnownLocation(p);
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        if (best != null || !anyEnabled) {
            answer(handler, listener, best, "定位服务未开启");
            return 0;
        }
        LocationListener[] self = new LocationListener[1];
        self[0] = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                lm.removeUpdates(self[0]);
                pending.remove(listener);
                listener.onLocationChanged(new Fix(location), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        for (String p : providers) {
            if (lm.isProviderEnabled(p)) lm.requestLocationUpdates(p, 0, 0, self[0], handler.getLooper());
        }
        pending.put(listener, () -> lm.removeUpdates(self[0]));
        return 0;
    }

    /** Drops the listener's outstanding request; nothing more reaches it. */
    public void removeUpdates(TencentLocationListener listener) {
        Runnable cancel = pending.remove(listener);
        if (cancel != null) cancel.run();
    }

    private void answer(Handler handler, TencentLocationListener listener, Location fix, String reason) {
        Runnable r = () -> {
            pending.remove(listener);
            if (fix != null) {
                listener.onLocationChanged(new Fix(fix), TencentLocation.ERROR_OK, "OK");
            } else {
                listener.onLocationChanged(new Fix(null), TencentLocation.ERROR_UNKNOWN, reason);
            }
        };
        pending.put(listener, () -> handler.removeCallbacks(r));
        handler.post(r);
    }

    /** A fix (or the empty one sent with an error). */
    private static final class Fix implements TencentLocation {
        private final Location l;
        private final PlaceTable.Place place;

        Fix(Location l) {
            this.l = l;
            place = l == null ? null : PlaceTable.nearest(new LatLng(l.getLatitude(), l.getLongitude()));
        }

        public String getProvider() {
            return l == null ? "" : l.getProvider();
        }

        public double getLatitude() {
            return l == null ? 0 : l.getLatitude();
        }

        public double getLongitude() {
            return l == null ? 0 : l.getLongitude();
        }

        public double getAltitude() {
            return l == null ? 0 : l.getAltitude();
        }

        public float getAccuracy() {
            return l == null ? 0 : l.getAccuracy();
        }

        public long getTime() {
            return l == null ? 0 : l.getTime();
        }

        public String getName() {
            return place == null ? "" : place.title;
        }

        public String getAddress() {
            return place == null ? "" : place.address;
        }

        public String getNation() {
            return place == null ? "" : "中国";
        }

        public String getProvince() {
            return place == null ? "" : place.province;
        }

        public String getCity() {
            return place == null ? "" : place.city;
        }

        public String getDistrict() {
            return place == null ? "" : place.district;
        }

        public String getStreet() {
            return place == null ? "" : place.street;
        }
    }
}
