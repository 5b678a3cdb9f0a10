// Stand-in for the Tencent map SDK (com.tencent.tencentmap.mapsdk.maps): a renderer that cannot run here; the map's gesture and control settings (none are changed by the app).
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {
}
