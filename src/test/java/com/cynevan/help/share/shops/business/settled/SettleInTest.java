/*
 * Walks the whole settle-in flow against a signed-in stub server. On SettledBeforeActivity it
 * rejects a short phone number, requests an SMS code, reads that code back from the server, and
 * refuses login until the agreement box is ticked. The intent that activity starts is then
 * replayed into SettledActivity. There each picker's answer is fed in with receiveResult, and the
 * labels are checked. After submit, the test confirms that the business-info lookup now fails with
 * code 602. Each picker click must come before getNextStartedActivity, because that call takes the
 * most recently started intent.
 */
package com.cynevan.help.share.shops.business.settled;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.address.LocationAddressActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.CityIndustryList;
import com.cynevan.help.share.shops.business.db.CityStoreServiceList;
import com.cynevan.help.share.shops.business.db.IntParcelable;
import com.cynevan.help.share.shops.business.http.entry.CityIndustryEntry;
import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.business.service.ServiceTypeActivity;
import com.cynevan.help.share.shops.library_network.exception.ApiException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Settle-in: SettledBeforeActivity checks the phone by SMS code, SettledActivity sends the application. */
@RunWith(RobolectricTestRunner.class)
public class SettleInTest {
    /**
     * Await.signedIn assigns this at the start of the test, and tearDown stops it.
     */
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Works for EditText fields too, since EditText extends TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void registersPhoneAndSubmitsApplication() throws Exception {
        server = Await.signedIn("13900000000");
        SettledBeforeActivity before = Robolectric.buildActivity(SettledBeforeActivity.class).setup().get();
        EditText phone = before.findViewById(R.id.et_user_phone);
        TextView codeButton = before.findViewById(R.id.tv_user_code);
        // A seven-digit number is refused before any request is made, so the code button stays
        // enabled.
        phone.setText("1390000");
        codeButton.performClick();
        assertEquals("手机格式不对", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        phone.setText("13900000000");
        codeButton.performClick();
        // The button disables as soon as a valid number is accepted and stays off during the
        // resend countdown.
        assertFalse(codeButton.isEnabled());
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Await polls until the countdown ends, the button is enabled again and it shows the
        // resend text.
        Await.until(() -> codeButton.isEnabled() && "点击重发".equals(codeButton.getText().toString()));

        ((EditText) before.findViewById(R.id.et_user_code)).setText(server.lastSmsCode("13900000000"));
        // The first login tap comes before the agreement box is ticked, so it is refused with a
        // toast.
        before.findViewById(R.id.bt_login).performClick();
        assertEquals("请先同意入驻协议", ShadowToast.getTextOfLatestToast());
        before.findViewById(R.id.checkboxlayout).performClick();
        before.findViewById(R.id.bt_login).performClick();
        // A successful login finishes this activity and starts SettledActivity. Its intent is
        // passed to the next build so its extras carry over.
        Await.until(before::isFinishing);
        Intent next = shadowOf(before).getNextStartedActivity();
        assertEquals(SettledActivity.class.getName(), next.getComponent().getClassName());

        SettledActivity settled = Robolectric.buildActivity(SettledActivity.class, next).setup().get();
        // The phone verified on the previous screen arrives prefilled in the store phone field.
        assertEquals("13900000000", text(settled, R.id.et_store_tell));
        ((EditText) settled.findViewById(R.id.et_store_name)).setText("李女士保洁");
        ((EditText) settled.findViewById(R.id.et_business_start)).setText("09:00");
        ((EditText) settled.findViewById(R.id.et_business_end)).setText("18:00");
        ShadowActivity shadow = shadowOf(settled);

        // Each picker answers as it does itself: its request code as result code, and its extras.
        settled.findViewById(R.id.tv_service_type).performClick();
        // Pops the intent started by the click just above; the service picker is sent the current
        // selection under "service_list".
        Intent toTypes = shadow.getNextStartedActivity();
        assertNotNull(toTypes.<IntParcelable>getParcelableExtra("service_list"));
        CityIndustryEntry industry = new CityIndustryEntry();
        industry.setIndustryId(1L);
        CityIndustryList industries = new CityIndustryList();
        industries.getCityIndustryEntryList().add(industry);
        CityStoreServiceEntry service = new CityStoreServiceEntry();
        service.setServiceId(11);
        service.setIndustryId(1L);
        CityStoreServiceList services = new CityStoreServiceList();
        services.getCityStoreServiceEntryList().add(service);
        // The result holds one industry and one service, and the label counts the one service.
        shadow.receiveResult(toTypes, ServiceTypeActivity.REQUEST_SERVICE_TYPE,
                new Intent().putExtra("cityIndustryList", industries).putExtra("cityStoreServiceList", services));
        assertEquals("已选择1项服务", text(settled, R.id.tv_service_type));

        settled.findViewById(R.id.tv_signatory).performClick();
        // The signatory picker answers with its id and name, and only the name is shown.
        shadow.receiveResult(shadow.getNextStartedActivity(), SignatoryActivity.REQUEST_SIGNTORY,
                new Intent().putExtra("signatoryId", 7002L).putExtra("signatoryName", "刘专员"));
        assertEquals("刘专员", text(settled, R.id.tv_signatory));

        settled.findViewById(R.id.tv_store_address).performClick();
        Intent toMap = shadow.getNextStartedActivity();
        assertEquals(LocationAddressActivity.class.getName(), toMap.getComponent().getClassName());
        BusinessInfoDB place = new BusinessInfoDB();
        place.setAddress("广东省广州市越秀区北京路1号");
        place.setProvince("广东省");
        place.setCity("广州市");
        place.setStoreArea("越秀区");
        place.setStreet("北京路");
        place.setLatitude(23.125);
        place.setLongitude(113.27);
        // The address picker answers with a whole BusinessInfoDB. The screen shows only its full
        // address string.
        shadow.receiveResult(toMap, LocationAddressActivity.REQUEST_LOCATION, new Intent().putExtra("businessInfoDB", place));
        assertEquals("广东省广州市越秀区北京路1号", text(settled, R.id.tv_store_address));

        settled.findViewById(R.id.bt_settle_submit).performClick();
        // A successful submit finishes the activity after showing the toast.
        Await.until(settled::isFinishing);
        assertEquals("入驻申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        // Await.call returns the exception rather than throwing, hence the cast. After submission
        // the lookup answers with error code 602 instead of data.
        ApiException status = (ApiException) Await.call(BusinessApi.getBusinessInfo(), StoreStatusTmpResp.class);
        assertEquals("602", status.getErrorCode());
    }
}
