/*
 * Opens OrderDetailsActivity for single stub orders and checks its fields, its two action buttons,
 * the dial and map-app flows and the walking route drawn on the Tencent map. setUp signs in and
 * grants location, phone-state, bluetooth-admin and call permissions, so the screen never stops at
 * a permission prompt. open launches the screen with an orderId extra and waits until the first
 * action button shows the expected text, which marks the order's answer as bound. Location fixes
 * go through the shadow LocationManager, either simulated while the screen runs or set beforehand
 * as the last known fix.
 */
package com.cynevan.help.share.shops.business.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.cynevan.help.share.shops.map.SupportMapFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * firstButton doubles as the readiness signal: the first button's text depends on the order's
     * status, so it changes only once the answer is bound.
     */
    private OrderDetailsActivity open(long orderId, String firstButton) throws Exception {
        Intent intent = new Intent(app, OrderDetailsActivity.class).putExtra("orderId", orderId);
        OrderDetailsActivity activity = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        Await.until(() -> firstButton.equals(text(activity, R.id.order_detail_order_tasking)));
        return activity;
    }

    private static String text(OrderDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** An unpaid order's fields and buttons, calling the user by privacy number, the map-app chooser, the walking route. */
    @Test
    public void unpaidOrderCallsUserOffersMapAppsAndDrawsTheRoute() throws Exception {
        // GPS is enabled on the shadow before the screen opens, so the screen's location requests
        // can use that provider.
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Order 1003 is unpaid: its first button calls the user and the second offers a payment
        // code.
        OrderDetailsActivity activity = open(1003, "呼叫用户");
        assertEquals("王先生", text(activity, R.id.order_detail_uname));
        assertEquals("生成收款码", text(activity, R.id.order_detail_order_refuse));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_detail_location_lv).getVisibility());

        activity.findViewById(R.id.order_detail_order_tasking).performClick();
        // The dial intent is started only after an asynchronous step, so the test peeks until one
        // appears before taking it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Only the shape of the number is checked: tel:1705 followed by seven digits.
        assertTrue(dial.getDataString(), dial.getDataString().matches("tel:1705\\d{7}"));

        View navigate = activity.findViewById(R.id.order_detail_location_lv);
        navigate.performClick();
        // With no map app installed, tapping navigate shows a dialog asking for one, and pressing
        // 确定 closes it.
        Screens.pressInDialog("请安装地图应用(百度地图,高德地图,腾讯地图,任意一个即可)", "确定");
        // Two of the three map packages are installed, so the sheet must show a row for each
        // installed app and hide the third.
        for (String pkg : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        navigate.performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.map_select_bd).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.map_select_gd).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.map_select_tx).getVisibility());
        sheet.dismiss();

        // The map fragment is found by its container id; its map keeps the polylines and markers
        // the screen adds.
        TencentMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.order_detail_mapview)).getMap();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.132160);
        fix.setLongitude(113.327940);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        // The simulated fix starts a route request; one polyline and two markers, the second at
        // latitude 23.135120 rather than the fix's 23.132160, show the route was drawn.
        Await.until(() -> map.getPolylines().size() == 1);
        assertEquals(2, map.getMarkers().size());
        assertEquals(23.135120, map.getMarkers().get(1).getPosition().latitude, 1e-6);
    }

    /** A location fix that comes before the order's answer still gets the walking route once the answer is in. */
    @Test
    public void fixBeforeTheOrderStillDrawsTheRoute() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.132160);
        fix.setLongitude(113.327940);
        fix.setTime(System.currentTimeMillis());
        // Only the last known location is set, so the fix is there before the order's answer
        // arrives, and the route must still appear after open returns.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        OrderDetailsActivity activity = open(1003, "呼叫用户");
        TencentMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.order_detail_mapview)).getMap();
        Await.until(() -> map.getPolylines().size() == 1);
    }

    /** A grab-only order is grabbed and reloads as unpaid; an acceptable one is refused and the page closes. */
    @Test
    public void waitingOrdersAreGrabbedOrRefused() throws Exception {
        // Order 1002 can only be grabbed, so its refuse button is GONE.
        OrderDetailsActivity grab = open(1002, "立即抢单");
        assertEquals(View.GONE, grab.findViewById(R.id.order_detail_order_refuse).getVisibility());
        grab.findViewById(R.id.order_detail_order_tasking).performClick();
        Screens.pressInDialog("你确定要接单吗？", "确定");
        // After the grab the page reloads the order, now unpaid, and its first button becomes the
        // call button.
        Await.until(() -> "呼叫用户".equals(text(grab, R.id.order_detail_order_tasking)));

        // Order 1001 can be accepted or refused; on this screen its first button reads "立即接单",
        // while the list row shows "确认接单".
        OrderDetailsActivity refuse = open(1001, "立即接单");
        TextView refuseButton = refuse.findViewById(R.id.order_detail_order_refuse);
        assertEquals("拒绝接单", refuseButton.getText().toString());
        assertEquals(View.VISIBLE, refuseButton.getVisibility());
        refuseButton.performClick();
        Screens.pressInDialog("你确定要拒绝接单吗？", "确定");
        // Refusing finishes the screen; the toast is read only once isFinishing is true.
        Await.until(refuse::isFinishing);
        assertEquals("已为你拒绝订单", ShadowToast.getTextOfLatestToast());
    }
}
