/*
 * End-to-end test of the phone login screen against a stub server. It covers input checks reported
 * as toasts, the SMS code request and its countdown, a wrong code, and then the right code. The
 * right code stores the login, the store and the user info, and opens the main screen. The server
 * field starts with each test instance and tearDown stops it. The activity field is set inside the
 * test before the type and click helpers use it.
 */
package com.cynevan.help.share.shops.login;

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
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.im.utils.ClickUtils;
import com.cynevan.help.share.shops.main.GJMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {
    private final StubServer server = StubServer.start(0);
    private PhoneLoginActivity activity;

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        activity.<EditText>findViewById(id).setText(text);
    }

    /**
     * ClickUtils is reset before every tap, because the test taps the same buttons several times
     * in quick succession.
     */
    private void click(int id) {
        ClickUtils.clear();
        activity.findViewById(id).performClick();
    }

    @Test
    public void refusesBadInputSendsCodeAndSignsIn() throws Exception {
        Await.useServer(server.baseUrl());
        // "408" is the code the landing screen passes when it opens this screen.
        Intent intent = new Intent().putExtra("code", "408");
        activity = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        // Seven digits gives the phone-format toast. The eleven-digit number then passes that
        // check and fails on the empty code instead.
        type(R.id.et_user_phone, "1380000");
        click(R.id.bt_login);
        assertEquals("手机格式不对", ShadowToast.getTextOfLatestToast());
        type(R.id.et_user_phone, "13800000000");
        click(R.id.bt_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        TextView codeButton = activity.findViewById(R.id.tv_user_code);
        click(R.id.tv_user_code);
        // The code button is disabled as soon as it is tapped, before the server has answered.
        assertFalse(codeButton.isEnabled());
        Await.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // the countdown thread's SystemClock.sleep runs on Robolectric's clock: it ends at once
        Await.until(() -> codeButton.isEnabled() && "点击重发".equals(codeButton.getText().toString()));

        // lastSmsCode reads the code the stub server recorded for this number.
        String code = server.lastSmsCode("13800000000");
        // The wrong code is chosen relative to the real one, so it always differs: 000000, or
        // 111111 when 000000 is the real code.
        type(R.id.et_user_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.bt_login);
        Await.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected code must leave no user info stored.
        assertTrue(MMkvHelper.getInstance().getUserInfo() == null);

        type(R.id.et_user_code, code);
        click(R.id.bt_login);
        // Sign-in finishes asynchronously, so the test polls with peek. Peek leaves the intent in
        // place for the get on the next line.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(GJMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(MMkvHelper.getInstance().getLogin().getAccessToken());
        // The store info arrives after the main screen has been started, so it is awaited on its
        // own. Store id 101 and the display name come from the stub server's data for this number.
        Await.until(() -> MMkvHelper.getInstance().getBusinessInfo() != null);
        assertEquals(Long.valueOf(101), MMkvHelper.getInstance().getBusinessInfo().getStoreId());
        assertEquals("张师傅", MMkvHelper.getInstance().getUserInfo().getDisplayname());
    }
}
