package com.cynevan.help.share.shops.business.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Rule: SetMoney's amount checks (client checks, the input filter, and what passes to the server). */
@RunWith(RobolectricTestRunner.class)
public class SetMoneyRulesTest {
    private StubServer server;
    private SetMoneyActivity activity;
    private EditText amount;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetMoneyActivity.class).putExtra("orderId", 1003L);
        activity = Robolectric.buildActivity(SetMoneyActivity.class, intent).setup().get();
        amount = activity.findViewById(R.id.et_qr_set_money);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String type(String keys) {
        amount.setText("");
        for (char c : keys.toCharArray()) amount.append(String.valueOf(c));
        return amount.getText().toString();
    }

    @Test
    public void unitPopupNeedsAnAmountFirst() {
        activity.findViewById(R.id.lv_select_company).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void filterKeepsAMoneyAmount() {
        assertEquals("1.23", type("1.234"));
        assertEquals("0", type("00"));
        assertEquals("0.5", type(".5"));
        assertEquals("12", type("1a2"));
    }

    @Test
    public void zeroWithDecimalsPassesTheScreenAndTheServerRefusesIt() throws Exception {
        assertEquals("0.0", type("0.0"));
        activity.findViewById(R.id.tv_set_money_confirm).performClick();
        Await.until(() -> "金额必须大于0".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
