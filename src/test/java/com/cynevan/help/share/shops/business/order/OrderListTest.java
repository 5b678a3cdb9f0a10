/*
 * Drives MainOrderActivity, one pager page per status tab, against a signed-in stub server, and
 * checks what each page lists and what its row buttons, pull-to-refresh and load-more do. open
 * starts the screen the way a caller would, through the intent activityStart builds, and page,
 * list and statuses reach into the pager's fragments by the tag FragmentPagerAdapter gives them.
 * Answers arrive asynchronously, so every check on a list waits with Await.until rather than
 * asserting once. setUp signs in and starts the server, and tearDown stops it after each test.
 */
package com.cynevan.help.share.shops.business.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.cynevan.help.share.shops.business.order.detail.OrderDetailsActivity;
import com.classic.common.MultipleStatusView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    private StubServer server;
    private ActivityController<MainOrderActivity> controller;
    private MainOrderActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A throwaway Activity lets activityStart build its real intent, with whatever it sets for the
     * tab, and MainOrderActivity is then launched from that captured intent.
     */
    private void open(int tab) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        MainOrderActivity.activityStart(home, tab);
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller = Robolectric.buildActivity(MainOrderActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * A FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
     * position, so a tab number maps straight to its fragment.
     */
    private View page(int tab) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + tab).getView();
    }

    private RecyclerView list(int tab) {
        return page(tab).findViewById(R.id.all_order_recyclerView);
    }

    /**
     * Every adapter position is bound through Screens.row and only distinct labels are kept, so a
     * page of several orders with one status yields a one-element set.
     */
    private Set<String> statuses(RecyclerView list) {
        Set<String> names = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) Screens.row(list, i).findViewById(R.id.order_status_name)).getText().toString());
        }
        return names;
    }

    /** Rule: each tab lists the orders of its status. */
    @Test
    public void eachTabListsTheOrdersOfItsStatus() throws Exception {
        open(0);
        // Tab 0 lists every order: eleven rows which, between them, show the eight labels below.
        Await.until(() -> list(0).getAdapter().getItemCount() == 11);
        assertEquals(new HashSet<>(Arrays.asList("待接单", "待结算", "支付中", "待评价", "已评价", "关闭订单", "售后中", "退款完成")), statuses(list(0)));

        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Each pair is a tab's only label and its row count; index tab - 1 lines up tabs 1 to 4
        // with these rows.
        String[][] expected = {{"待接单", "2"}, {"待结算", "2"}, {"待评价", "1"}, {"关闭订单", "1"}};
        for (int tab = 1; tab <= 4; tab++) {
            // The lambdas below need an effectively final copy of the loop counter.
            int t = tab;
            // A neighbour page loads the shared tab index's orders when it resumes; that answer lands before the tab is chosen.
            Await.until(() -> list(t).getAdapter() != null && list(t).getAdapter().getItemCount() > 0);
            tabs.getTabAt(tab).select();
            // Count and labels are awaited together because the page can still be refilled after
            // select; a single assert could read it halfway.
            Await.until(() -> list(t).getAdapter().getItemCount() == Integer.parseInt(expected[t - 1][1])
                    && statuses(list(t)).equals(new HashSet<>(Arrays.asList(expected[t - 1][0]))));
        }
        // The title area must hold a view reading "已取消", while tab 4's rows show "关闭订单", so tab
        // title and row label are different strings.
        assertEquals("已取消", ((TextView) Screens.withText(activity.findViewById(R.id.main_order_title), "已取消")).getText());
    }

    /** Refuse one waiting order (toast, list reloads), grab the other (list reloads: nothing left waiting, 204 shows the empty view). */
    @Test
    public void refuseAndGrabFromTheList() throws Exception {
        open(1);
        // Tab 1 holds two waiting orders: the first can be accepted or refused, the second can
        // only be grabbed and its cancel button is INVISIBLE.
        Await.until(() -> list(1).getAdapter() != null && list(1).getAdapter().getItemCount() == 2);
        View first = Screens.row(list(1), 0), second = Screens.row(list(1), 1);
        assertEquals("确认接单", ((TextView) first.findViewById(R.id.oder_confirm)).getText().toString());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.order_cancle).getVisibility());

        // Refusing goes through a confirmation dialog; the wait needs both the toast and the drop
        // to one row before the grab step starts.
        first.findViewById(R.id.order_cancle).performClick();
        Screens.pressInDialog("你确定要拒绝接单吗？", "确定");
        Await.until(() -> "已为你拒绝订单".equals(ShadowToast.getTextOfLatestToast()) && list(1).getAdapter().getItemCount() == 1);

        TextView grab = Screens.row(list(1), 0).findViewById(R.id.oder_confirm);
        assertEquals("立即抢单", grab.getText().toString());
        grab.performClick();
        Screens.pressInDialog("你确定要接单吗？", "确定");
        MultipleStatusView status = page(1).findViewById(R.id.all_order_multipleStatusView);
        // The check is on the MultipleStatusView state and not on the adapter count, because an
        // empty answer switches the page to its empty view.
        Await.until(() -> status.getViewStatus() == MultipleStatusView.STATUS_EMPTY);
    }

    /** After the screen is recreated, the tab chosen next reloads the page the pager shows. */
    @Test
    public void recreatedScreenLoadsTheChosenTab() throws Exception {
        open(0);
        // recreate destroys and rebuilds the activity and its fragments, so the activity field has
        // to be read again before the page helpers use it.
        controller.recreate();
        activity = controller.get();
        // The rebuilt neighbour page is left to fill before the tab is selected, as in the first
        // test, so the select is what reloads it.
        Await.until(() -> list(1).getAdapter() != null && list(1).getAdapter().getItemCount() > 0);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        Await.until(() -> statuses(list(1)).equals(Collections.singleton("待接单")));
    }

    /** A row tapped while a pull-to-refresh is still pending opens its own order. */
    @Test
    public void rowTappedDuringRefreshOpensItsOrder() throws Exception {
        open(1);
        Await.until(() -> list(1).getAdapter() != null && list(1).getAdapter().getItemCount() == 2);
        View row = Screens.row(list(1), 0), refresh = page(1).findViewById(R.id.all_order_refreshLayout);
        // A drag down from y 100 to 900 on the refresh layout starts a pull-to-refresh whose
        // answer is still pending when the row is clicked.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900, 0));
        // The row view was taken before the refresh, and its click must still open order 1001, the
        // order of position 0.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1001L, details.getLongExtra("orderId", 0));
    }

    /** Load-more: a pull up at the end asks for the next page while the answer says pages remain, and no further. */
    @Test
    public void loadMoreAsksForTheNextPageWhilePagesRemain() throws Exception {
        // Dispatcher threads add to this list while the test thread reads it, hence a
        // copy-on-write list.
        List<Integer> asked = new CopyOnWriteArrayList<>();
        MockWebServer pages = new MockWebServer();
        pages.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Each request's page number is read from body.pageNum in its JSON; the reply
                // always reports two pages and one record named after the asked page, e.g. page 2
                // gives P2.
                int pageNum = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("body").get("pageNum").getAsInt();
                asked.add(pageNum);
                return new MockResponse().setBody("{\"errorCode\":200,\"data\":{\"current\":" + pageNum + ",\"pages\":2,\"records\":[{\"orderId\":" + pageNum
                        + ",\"orderNum\":\"P" + pageNum + "\",\"statusCode\":\"cancelOrder\",\"createTime\":1700000000000,\"totalPrice\":1,\"actualPrice\":1}]}}");
            }
        });
        pages.start();
        // Await.useServer points the app at this MockWebServer, so only the dispatcher above
        // answers the list requests.
        Await.useServer(pages.url("/").toString());
        open(4);
        Await.until(() -> list(4).getAdapter() != null && list(4).getAdapter().getItemCount() == 1);
        View refresh = page(4).findViewById(R.id.all_order_refreshLayout);
        // Two pulls up from y 900 to 100: the first should fetch page 2; the second comes when
        // current already equals pages. After each pull the wait expects a single row, P2.
        for (int pull = 0; pull < 2; pull++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 100, 0));
            Await.until(() -> list(4).getAdapter().getItemCount() == 1 && "订单编号：P2".contentEquals(((TextView) Screens.row(list(4), 0).findViewById(R.id.order_num)).getText()));
        }
        pages.shutdown();
        // Page 2 is asked exactly once and page 3 never, so the second pull asks for nothing.
        assertEquals(1, Collections.frequency(asked, 2));
        assertEquals(0, Collections.frequency(asked, 3));
    }
}
