/*
 * Drives the shop-address screens under Robolectric against a StubServer. The first test goes from
 * the shop info screen through the edit screen into the location picker and back, then saves a new
 * address. The second test uses the picker alone, with no location permission. Each test sets the
 * server field itself, and tearDown stops it. Every activity is built by hand from the intent the
 * previous screen started, and Await.until polls for each asynchronous load before the test
 * asserts on it.
 */
package com.cynevan.help.share.shops.business.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.tencent.lbssearch.object.result.SuggestionResultObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShopAddressTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editAddressThroughLocationPicker() throws Exception {
        server = Await.signedIn("13800000000");
        Application app = RuntimeEnvironment.getApplication();
        // Fine and coarse location are granted so the picker can use the fix set below. The second
        // test grants nothing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);   // at 正佳广场, 天河路
        fix.setLatitude(23.13240);
        fix.setLongitude(113.32700);
        fix.setTime(System.currentTimeMillis());
        // GPS is enabled and given a last known location before any activity is built, so the
        // screens find the fix as soon as they start.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ActivityController<ShopAddressInfoActivity> info = Robolectric.buildActivity(ShopAddressInfoActivity.class).setup();
        TextView addr = info.get().findViewById(R.id.shop_addr);
        // The address arrives from the server after setup, so the text is polled until it is
        // non-empty.
        Await.until(() -> addr.getText().length() > 0);
        assertEquals("广东省广州市天河区天河路385号", addr.getText().toString());
        assertEquals("张师傅家政", ((TextView) info.get().findViewById(R.id.tv_shop_explain)).getText().toString());

        info.get().findViewById(R.id.edit_addr).performClick();
        // Clicking edit only records the started intent. The edit screen is built from that
        // intent, so it gets the extras the info screen put there.
        ShopEditAddrActivity edit = Robolectric.buildActivity(ShopEditAddrActivity.class, shadowOf(info.get()).getNextStartedActivity()).setup().get();
        TextView content = edit.findViewById(R.id.tv_addr_content);
        assertEquals("广东省广州市天河区天河路385号", content.getHint().toString());
        edit.findViewById(R.id.rv_addr_content).performClick();
        // The picker is started for a result. Its IntentForResult keeps the intent, which later
        // both builds the picker and carries the result back.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();

        LocationAddressActivity location = Robolectric.buildActivity(LocationAddressActivity.class, pick.intent).setup().get();
        ListView list = location.findViewById(R.id.lv_suggestions);
        // Before anything is typed, the list shows nearby places through a PoiSearchAdapter. A
        // non-empty one shows that the location fix was used.
        Await.until(() -> list.getAdapter() instanceof PoiSearchAdapter && list.getAdapter().getCount() > 0);
        assertEquals("广州市", ((TextView) location.findViewById(R.id.tv_business_city)).getText().toString());

        ((EditText) location.findViewById(R.id.et_addr_input)).setText("广场");
        // Typing replaces the list's adapter with a SuggestionAdapter. The first row's city and
        // the last row's title fix the order of the suggestions.
        Await.until(() -> list.getAdapter() instanceof SuggestionAdapter);
        ListAdapter a = list.getAdapter();
        assertEquals("广州市", ((SuggestionResultObject.SuggestionData) a.getItem(0)).city);
        assertEquals("天安门广场", ((SuggestionResultObject.SuggestionData) a.getItem(a.getCount() - 1)).title);
        int pos = 0;
        while (!"维多利广场".equals(((SuggestionResultObject.SuggestionData) a.getItem(pos)).title)) pos++;
        list.performItemClick(a.getView(pos, null, list), pos, pos);
        assertTrue(location.isFinishing());

        // The picker and the edit screen were built separately, so the picker's result code and
        // intent are handed to the edit screen explicitly. The edit screen then shows the picked
        // place's full address.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("广东省广州市天河区体育西路103号", content.getText().toString());
        edit.findViewById(R.id.tv_edit_addr_save).performClick();
        Await.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the info screen must reload the address: the wait only passes once
        // the saved value is shown.
        info.pause().resume();
        Await.until(() -> addr.getText().toString().equals("广东省广州市天河区体育西路103号"));
    }

    /** While no location has been found (none allowed), clearing the search is fine and a picked suggestion carries its own region. */
    @Test
    public void suggestionPickedWithoutLocationCarriesItsRegion() throws Exception {
        server = StubServer.start(0);
        LocationAddressActivity location = Robolectric.buildActivity(LocationAddressActivity.class).setup().get();
        ListView list = location.findViewById(R.id.lv_suggestions);
        EditText input = location.findViewById(R.id.et_addr_input);
        input.setText("天安");
        Await.until(() -> list.getAdapter() instanceof SuggestionAdapter);
        // Clearing the input between two searches must not fail, even though there is no nearby
        // list to fall back to.
        input.setText("");   // no nearby places to show yet
        input.setText("天安门");
        Await.until(() -> list.getAdapter() instanceof SuggestionAdapter);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The picked suggestion comes back as a BusinessInfoDB parcelable under the businessInfoDB
        // key. Its city and area come from the suggestion itself.
        BusinessInfoDB picked = shadowOf(location).getResultIntent().getParcelableExtra("businessInfoDB");
        assertEquals("北京市", picked.getCity());
        assertEquals("东城区", picked.getStoreArea());
    }
}
