/*
 * Tests the withdrawal screen's amount checks and fee dialog against the StubServer. setUp signs
 * in, opens the balance screen, waits for its figure, taps withdraw, and builds CashOutActivity
 * from the started intent. confirm() types an amount and reports either the toast or the dialog's
 * three figures. The full withdrawal is then checked by calling BusinessApi directly for the new
 * balance and the month's bills.
 */
package com.cynevan.help.share.shops.business.balance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.http.entry.BasePageEntry;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.req.StoreBalanceDetailReq;
import com.cynevan.help.share.shops.business.http.resp.StoreBalanceDetailTmpResp;
import com.cynevan.help.share.shops.business.http.resp.StoreBalanceTmpResp;
import com.cynevan.help.share.shops.common.ui.CashOutDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CashOutTest {
    /**
     * These are the toast texts for an amount whose net falls below the minimum and for an amount
     * above the balance.
     */
    private static final String MIN = "最小提现金额为10.0元-(扣除手续费后)", MAX = "您没有这么多哦";
    private StubServer server;
    private CashOutActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
        BalanceInfoActivity balance = Robolectric.buildActivity(BalanceInfoActivity.class).setup().get();
        TextView num = balance.findViewById(R.id.balance_info_num);
        Await.until(() -> num.getText().length() > 0);
        balance.findViewById(R.id.cash_out).performClick();
        Intent intent = shadowOf(balance).getNextStartedActivity();
        activity = Robolectric.buildActivity(CashOutActivity.class, intent).setup().get();
        Dialog hud = ShadowDialog.getLatestDialog();
        Await.until(() -> !hud.isShowing());   // the withdrawal rules have arrived
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the amount, taps confirm; answers the toast shown, or "dialog: net|rate|fee". */
    private String confirm(String amount) {
        // Toasts are reset first, so a toast left by an earlier confirm is not taken as this one's
        // result.
        ShadowToast.reset();
        ((EditText) activity.findViewById(R.id.cash_out_money)).setText(amount);
        activity.findViewById(R.id.confirm_cash_out_bt).performClick();
        // A toast means the amount was refused. Otherwise the fee dialog must be showing.
        if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CashOutDialog && d.isShowing());
        return "dialog: " + text(d, R.id.cash_out_dialog_money) + "|" + text(d, R.id.cash_out_dialog_proportion) + "|" + text(d, R.id.cash_out_dialog_service);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void refusedAmountsThenWithdrawal() throws Exception {
        assertEquals("1280.5", ((TextView) activity.findViewById(R.id.max_cash_out_balance)).getText().toString());
        assertEquals(MIN, confirm("10"));
        assertEquals(MAX, confirm("2000"));
        // For 100 the fee is 100 × 6% = 6.0, so the net is 94.0.
        assertEquals("dialog: ￥ 94.0|6%|￥ 6.0", confirm("100"));
        ShadowDialog.getLatestDialog().findViewById(R.id.cash_out_dialog_yes).performClick();
        Await.until(activity::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        OrderIdReq req = new OrderIdReq();
        req.setOrderId(101L);
        StoreBalanceTmpResp after = (StoreBalanceTmpResp) Await.call(BusinessApi.cityStoreBalance(req), StoreBalanceTmpResp.class);
        // The balance drops by the gross amount, not the net: 1280.50 − 100 = 1180.50.
        assertEquals(1180.50, after.getData().getCurrentBalance(), 0.001);
        StoreBalanceDetailReq bills = new StoreBalanceDetailReq();
        bills.setStoreId(101L);
        bills.setType("expenditure");
        bills.setQueryType("moth");
        bills.setQueryRequest(new BasePageEntry());
        bills.setStartTimeString(YearMonth.now().toString());
        StoreBalanceDetailTmpResp list = (StoreBalanceDetailTmpResp) Await.call(BusinessApi.cityStoreBalanceDetailList(bills), StoreBalanceDetailTmpResp.class);
        // The bills are queried for store 101 in the current month.
        assertEquals(2, list.getData().getRecords().size());   // the seeded withdrawal and this one
    }

    /** Rules: fee = amount × 6% to 2 places; the net after it must reach 10; the gross may not pass the balance. */
    @Test
    public void feeMinimumAndMaximumBoundaries() {
        // 10.64 × 0.06 = 0.6384, rounded to 0.64, which leaves a net of exactly 10.0 and is
        // accepted. 10.63 × 0.06 = 0.6378 also rounds to 0.64, but leaves 9.99 and is refused.
        assertEquals("dialog: ￥ 10.0|6%|￥ 0.64", confirm("10.64"));
        assertEquals(MIN, confirm("10.63"));
        // The whole balance is allowed: 1280.5 × 0.06 = 76.83, leaving a net of 1203.67. One cent
        // more is above the balance.
        assertEquals("dialog: ￥ 1203.67|6%|￥ 76.83", confirm("1280.5"));
        assertEquals(MAX, confirm("1280.51"));
    }

    /** Confirm while no rules have arrived (their request failed) still checks the amount, with no minimum known. */
    @Test
    public void confirmWithoutRules() throws Exception {
        // With the server stopped, the rules request fails. The screen is rebuilt from the same
        // intent so it makes a fresh, failing load.
        server.stop();
        activity = Robolectric.buildActivity(CashOutActivity.class, activity.getIntent()).setup().get();
        Dialog hud = ShadowDialog.getLatestDialog();
        Await.until(() -> !hud.isShowing());
        // Even with no rules, an amount above the balance is refused with the same toast.
        assertEquals(MAX, confirm("2000"));
    }
}
