/*
 * Covers the store field editor, the certification screen and the contact screen with Robolectric.
 * The two editor tests sign in against a stub server, open PersonalInfoEditActivity with an
 * edit_type and the current text as edit_contenxt, press save, wait for the screen to finish and
 * then query store 101 through BusinessApi to see what was saved. The certification and contact
 * tests start no server, so tearDown stops one only when a test set it.
 */
package com.cynevan.help.share.shops.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.http.req.StoreIdReq;
import com.cynevan.help.share.shops.business.http.resp.StoreInfoTmpResp;
import com.google.android.material.tabs.TabLayout;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Store field edit, contact us and certification screens. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void descriptionShowsCountAndSavesNewValue() throws Exception {
        server = Await.signedIn("13800000000");
        // edit_type 3 is the service-introduction editor: it hides the one-line field and shows a
        // multi-line field with a counter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoEditActivity.class)
                .putExtra("edit_type", 3).putExtra("edit_contenxt", "旧介绍");
        PersonalInfoEditActivity activity = Robolectric.buildActivity(PersonalInfoEditActivity.class, intent).setup().get();
        assertNotNull(Screens.withText(activity.getWindow().getDecorView(), "服务介绍"));
        assertEquals(View.GONE, activity.findViewById(R.id.personal_edit_some_info).getVisibility());
        // The counter reads length over 200; the three-character old text starts it at 3/200.
        assertEquals("3/200", ((TextView) activity.findViewById(R.id.personal_edit_edit_num)).getText().toString());

        ((EditText) activity.findViewById(R.id.personal_edit_service_introduce)).setText("上门快，价格公道");
        // Typing updates the counter at once: the new text has eight characters, counting the
        // full-width comma.
        assertEquals("8/200", ((TextView) activity.findViewById(R.id.personal_edit_edit_num)).getText().toString());
        activity.findViewById(R.id.bt_edit).performClick();
        Await.until(activity::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        StoreIdReq req = new StoreIdReq();
        req.setStoreId(101L);
        StoreInfoTmpResp store = (StoreInfoTmpResp) Await.call(BusinessApi.queryDetailsApp(req), StoreInfoTmpResp.class);
        // The saved description is read back from the server, not from the screen.
        assertEquals("上门快，价格公道", store.getData().getDescript());
    }

    /** Saving the name editor without typing keeps the store name. */
    @Test
    public void nameSavedUntypedKeepsName() throws Exception {
        server = Await.signedIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoEditActivity.class)
                .putExtra("edit_type", 2).putExtra("edit_contenxt", "张师傅家政服务");
        PersonalInfoEditActivity activity = Robolectric.buildActivity(PersonalInfoEditActivity.class, intent).setup().get();
        // Saving without typing must leave the stored name equal to the seeded one, not clear it.
        activity.findViewById(R.id.bt_edit).performClick();
        Await.until(activity::isFinishing);
        StoreIdReq req = new StoreIdReq();
        req.setStoreId(101L);
        assertEquals("张师傅家政服务", ((StoreInfoTmpResp) Await.call(BusinessApi.queryDetailsApp(req), StoreInfoTmpResp.class)).getData().getStoreName());
    }

    @Test
    public void certificationHasTwoTabs() {
        PersonalAuthActivity activity = Robolectric.buildActivity(PersonalAuthActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Exactly two tabs, in this order.
        assertEquals(2, tabs.getTabCount());
        assertEquals("商家认证", tabs.getTabAt(0).getText().toString());
        assertEquals("技能认证", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void contactRowsAndPhoneOpensDialerWithoutCallPermission() {
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        LineControllerView tel = activity.findViewById(R.id.official_tel);
        assertEquals("4000000000", tel.getContent());
        assertEquals("service@company.example", ((LineControllerView) activity.findViewById(R.id.official_email)).getContent());
        assertEquals("示例省示例市示例区示例路1号", ((LineControllerView) activity.findViewById(R.id.official_address)).getContent());
        assertNotNull(Screens.withText(activity.getWindow().getDecorView(), "客服电话"));

        // The click asks for CALL_PHONE, which is not granted here, and still starts a dial
        // intent.
        tel.performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL carries the number into the dialer but places no call.
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
