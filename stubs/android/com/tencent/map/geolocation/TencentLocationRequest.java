// Stand-in for the Tencent location SDK (com.tencent.map.geolocation), which needs a device and Tencent servers: a location request (the app uses the defaults).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
