/*
 * Tests of the home tab of the main screen against a stub server seeded per phone number. The
 * merchant number sees order counts and two pending orders, refuses one, accepts the other,
 * refreshes, and opens the order, evaluation and refund screens. The other number is a plain user
 * who is asked to settle in. Each test signs in through Await.signedIn, which supplies the server
 * that tearDown stops, and then builds the main activity. Waits go through Await.until because
 * server answers arrive off the main thread.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.evaluateion.EvaluationActivity;
import com.cynevan.help.share.shops.business.http.entry.CityStoreServiceEntry;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.req.SettleReq;
import com.cynevan.help.share.shops.business.order.MainOrderActivity;
import com.cynevan.help.share.shops.business.order.detail.OrderDetailsActivity;
import com.cynevan.help.share.shops.business.refund.RefundActivity;
import com.cynevan.help.share.shops.business.settled.SettledBeforeActivity;
import com.cynevan.help.share.shops.common.view.RedDotImageView;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.login.UserInfo;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.cynevan.help.share.shops.main.MainScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs in as the given number and builds the main screen, which opens on the home tab.
     */
    private GJMainActivity home(String phone) throws Exception {
        server = Await.signedIn(phone);
        return Robolectric.buildActivity(GJMainActivity.class).setup().get();
    }

    /**
     * Sends down, move and up events 0, 50 and 100 ms after t, all with downTime t so they form
     * one gesture. The events go at x 100 from y 10 to y 600, a 590-pixel drag downwards that the
     * refresh layout takes as a pull.
     */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, i == 0 ? 10 : 600, 0));
        }
    }

    @Test
    public void merchantSeesCountsAndPendingOrdersAndActsOnThem() throws Exception {
        GJMainActivity main = home("13800000000");
        RecyclerView list = main.findViewById(R.id.rv_home_order);
        RedDotImageView unReceive = main.findViewById(R.id.rd_un_receive), unPaid = main.findViewById(R.id.unPaidNumber);
        // The list and the red dots fill in from separate server answers. The wait therefore
        // checks both the two-row list and the visible unreceived dot before any count is read.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && unReceive.isShow());
        // Seeded counts are 2 orders to receive, 2 unpaid and 1 after-sale.
        assertEquals(2, unReceive.getMsgNum());
        assertEquals(2, unPaid.getMsgNum());
        assertEquals(1, ((RedDotImageView) main.findViewById(R.id.rd_after_sale)).getMsgNum());
        // the IM login ran with the signature the server issued
        Await.until(() -> UserInfo.getInstance().getUserSig() != null);
        // The signature given to the IM login must equal the one stored from the server.
        assertEquals(MMkvHelper.getInstance().getIMSign(), UserInfo.getInstance().getUserSig());

        // Refusing row 0 leaves one row, so the next row 0 is the other order. The detail check
        // below confirms that order as 1002.
        Screens.row(list, 0).findViewById(R.id.order_cancle).performClick();
        MainScreens.press(MainScreens.dialogWith("你确定要拒绝接单吗？"), "确定");
        Await.until(() -> "已为你拒绝订单".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 1);
        Screens.row(list, 0).findViewById(R.id.oder_confirm).performClick();
        MainScreens.press(MainScreens.dialogWith("你确定要接单吗？"), "确定");
        Intent details = MainScreens.nextStarted(main);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // orderId is read through Number, so the check holds whether the extra was put as an int
        // or a long.
        assertEquals(1002L, ((Number) details.getExtras().get("orderId")).longValue());

        // pull to refresh: no order is pending any more, one more awaits payment
        pullDown(main.findViewById(R.id.home_order_refreshLayout));
        // The refresh is awaited through two server-driven results together: the status view's
        // empty state and the new unpaid count of 3.
        MultipleStatusView status = main.findViewById(R.id.home_order_multipleStatusView);
        Await.until(() -> status.getViewStatus() == MultipleStatusView.STATUS_EMPTY && unPaid.getMsgNum() == 3);
        // With nothing pending, the unreceived dot is hidden.
        assertFalse(unReceive.isShow());

        // The five entries must open the order screen at tab_index 0 to 4 in this order. The
        // default of -1 makes a missing extra fail.
        int[] entries = {R.id.all_order, R.id.waiting_for_orders, R.id.waiting_for_accounts, R.id.waiting_for_assess, R.id.cancelled};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent orders = MainScreens.nextStarted(main);
            assertEquals(MainOrderActivity.class.getName(), orders.getComponent().getClassName());
            assertEquals(i, orders.getIntExtra("tab_index", -1));
        }
        main.findViewById(R.id.lt_evaluate).performClick();
        assertEquals(EvaluationActivity.class.getName(), MainScreens.nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.after_sale).performClick();
        assertEquals(RefundActivity.class.getName(), MainScreens.nextStarted(main).getComponent().getClassName());
    }

    /**
     * Order of steps matters here. The list reloads between the tap on row 1 and the confirm. The
     * confirm must still act on the tapped order 1002, which has moved to row 0, and not on
     * whatever now sits at position 1.
     */
    @Test
    public void acceptConfirmedAfterTheListReloadsTakesTheTappedOrder() throws Exception {
        server = Await.signedIn("13800000000");
        ActivityController<GJMainActivity> screen = Robolectric.buildActivity(GJMainActivity.class).setup();
        RecyclerView list = screen.get().findViewById(R.id.rv_home_order);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        Screens.row(list, 1).findViewById(R.id.oder_confirm).performClick();
        Dialog confirm = MainScreens.dialogWith("你确定要接单吗？");
        // meanwhile the first order is refused elsewhere, and the app comes back to the front
        OrderIdReq first = new OrderIdReq();
        first.setOrderId(1001L);
        // The refusal goes straight to the API, outside the UI, so the screen learns of it only
        // when it reloads.
        Await.call(BusinessApi.storeCancelOrder(first), StringResp.class);
        // Pause and resume make the tab reload. Waiting for one row proves the reload happened
        // before the confirm is pressed.
        screen.pause().resume();
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        MainScreens.press(confirm, "确定");
        assertEquals(1002L, ((Number) MainScreens.nextStarted(screen.get()).getExtras().get("orderId")).longValue());
    }

    @Test
    public void homeViewMadeAgainLoadsAgain() throws Exception {
        GJMainActivity main = home("13800000000");
        Fragment tab = MainScreens.visibleTab(main);
        FragmentManager fragments = main.getSupportFragmentManager();
        // Detaching and reattaching the fragment destroys its view and makes a new one. The test
        // then requires the new list to load the two orders again.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        // The list is looked up again because the old RecyclerView went with the destroyed view.
        RecyclerView list = main.findViewById(R.id.rv_home_order);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void plainUserIsAskedToSettleInThenToWait() throws Exception {
        // This number is seeded as a plain user, not a merchant.
        GJMainActivity main = home("13900000000");
        main.findViewById(R.id.all_order).performClick();
        // For a plain user, an order entry asks to settle in instead of opening orders.
        MainScreens.press(MainScreens.dialogWith("你还不是商家,是否入驻"), "确定");
        assertEquals(SettledBeforeActivity.class.getName(), MainScreens.nextStarted(main).getComponent().getClassName());

        // The application is sent directly through the API, with values the stub server accepts,
        // to move this user into the waiting state.
        SettleReq apply = new SettleReq();
        apply.setNickname("李记保洁");
        apply.setAddress("广东省广州市天河区体育东路1号");
        apply.setTell("13900000000");
        apply.setLatitude(23.13);
        apply.setLongitude(113.32);
        CityStoreServiceEntry service = new CityStoreServiceEntry();
        service.setServiceId(11);
        apply.setCityStoreServices(Collections.singletonList(service));
        // Only a non-null message is required from the answer.
        assertNotNull(((StringResp) Await.call(BusinessApi.settleBusiness(apply), StringResp.class)).getMessage());
        main.findViewById(R.id.all_order).performClick();
        // dialogWith waits until this dialog is showing, so the call itself is the check that the
        // same tap now shows the wait notice.
        MainScreens.dialogWith("你的申请已经提交,请耐心等待");
    }
}
