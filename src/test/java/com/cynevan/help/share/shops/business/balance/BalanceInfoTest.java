/*
 * Tests the balance screen under Robolectric: the balance figure, the two bill tabs the activity
 * holds as fragments, their month sheet, and paging. setUp signs in and builds the activity. Tests
 * read the tabs through tab(i) and read the rows through money(), which binds every adapter row
 * directly. The paging test swaps in its own MockWebServer, whose Dispatcher derives each amount
 * from the request, and rebuilds the activity against it.
 */
package com.cynevan.help.share.shops.business.balance;

import static com.cynevan.help.share.shops.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.classic.common.MultipleStatusView;
import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.common.utils.datetime.CalendarView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceInfoTest {
    private StubServer server;
    private BalanceInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
        activity = Robolectric.buildActivity(BalanceInfoActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The money column of each row the list's adapter binds. */
    static List<String> money(Fragment f) throws Exception {
        // The adapter is set only after the bills load, so the test waits for it before reading
        // rows.
        RecyclerView rv = f.getView().findViewById(R.id.out_balance_recyclerView);
        Await.until(() -> rv.getAdapter() != null);
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            // Each row is created and bound through the adapter itself instead of being laid out,
            // so every item is read, however many would fit on screen.
            RecyclerView.ViewHolder h = a.onCreateViewHolder(rv, a.getItemViewType(i));
            a.onBindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.ex_in_money)).getText().toString());
        }
        return out;
    }

    /** Opens the fragment's month sheet and answers its calendar. */
    static CalendarView openCalendar(Fragment f) {
        f.getView().findViewById(R.id.rv_date_time).performClick();
        // The month sheet is the newest dialog, and the calendar view is looked up inside it.
        return ShadowDialog.getLatestDialog().findViewById(R.id.calendarview);
    }

    private Fragment tab(int i) {
        // Tabs 0 and 1 are in the order the fragment manager lists them. In the assertions, tab 0
        // shows amounts with a minus sign and tab 1 with a plus sign.
        return activity.getSupportFragmentManager().getFragments().get(i);
    }

    @Test
    public void balanceBillsMonthPickAndEmpty() throws Exception {
        TextView num = activity.findViewById(R.id.balance_info_num);
        Await.until(() -> num.getText().length() > 0);
        assertEquals("1280.5", num.getText().toString());
        assertEquals(Arrays.asList("-100.00"), money(tab(0)));
        assertEquals(Arrays.asList("+99.00", "+188.00"), money(tab(1)));

        CalendarView calendar = openCalendar(tab(0));
        // Pressing 上月 and then day 15 must set the date text to YearMonth.now().minusMonths(1).
        // The list then reloads to that month's single bill, -200.00.
        withText(calendar, "上月").performClick();
        withText(calendar, "15").performClick();
        assertEquals(YearMonth.now().minusMonths(1).toString(), ((TextView) tab(0).getView().findViewById(R.id.tv_date_time)).getText().toString());
        Await.until(() -> money(tab(0)).equals(Arrays.asList("-200.00")));

        calendar = openCalendar(tab(1));
        // Tab 1 has its own sheet. After 下月 and day 1, its status view must reach STATUS_EMPTY.
        withText(calendar, "下月").performClick();
        withText(calendar, "1").performClick();
        MultipleStatusView status = tab(1).getView().findViewById(R.id.out_in_multipleStatusView);
        Await.until(() -> status.getViewStatus() == MultipleStatusView.STATUS_EMPTY);
    }

    /** Rule: the calendar's month 1-12 becomes a two-digit "yyyy-MM" string. */
    @Test
    public void calendarMonthBecomesPaddedMonthString() throws Exception {
        TextView date = tab(0).getView().findViewById(R.id.tv_date_time);
        for (String month : new String[]{"2024-03", "2024-10", "2023-12"}) {
            CalendarView calendar = openCalendar(tab(0));
            // setDate takes a "yyyy-MM" string, and picking day 1 must write it back unchanged. So
            // 2024-03 keeps its leading zero, while 10 and 12 need no padding.
            calendar.setDate(month);
            withText(calendar, "1").performClick();
            assertEquals(month, date.getText().toString());
        }
    }

    /** Pulls the fragment's list down (dy > 0, refresh) or up (dy < 0, load more), once the last pull's spinner has ended. */
    private static void pull(Fragment f, int dy) {
        // Idling the main looper for three seconds lets the previous pull's spinner end before the
        // next gesture begins.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        View refresh = f.getView().findViewById(R.id.out_in_refreshLayout);
        // The gesture is down, move, up at x 100, starting at y 900. With dy -800 the finger ends
        // at y 100, which drags the list up to load more.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 900 + dy, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 900 + dy, 0));
    }

    /** Both bills: a pull up adds the next page to the rows; a new month, or a pull down, starts again at page 1. */
    @Test
    public void pagesAddUpAndMonthOrRefreshStartAtPageOne() throws Exception {
        MockWebServer pages = new MockWebServer();
        pages.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only POST bill requests get pages. Any other request gets errorCode 204.
                if (!"POST".equals(request.getMethod())) return new MockResponse().setBody("{\"errorCode\":204,\"message\":\"无\"}");
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject().getAsJsonObject("body");
                int page = body.getAsJsonObject("queryRequest").get("pageNum").getAsInt();
                // Each amount encodes its page and month. In the current month, page 1 gives 1.00
                // and page 2 gives 2.00; any other month adds 10, so the previous month's page 1
                // gives 11.00. Every reply holds one record and reports 2 pages.
                int amount = page + (YearMonth.now().toString().equals(body.get("startTimeString").getAsString()) ? 0 : 10);
                return new MockResponse().setBody("{\"errorCode\":200,\"data\":{\"current\":" + page + ",\"pages\":2,\"records\":[{\"amount\":" + amount
                        + ".00,\"transactionTime\":1700000000000}]}}");
            }
        });
        pages.start();
        // Await.useServer points the app at this server, so the activity is built again
        // afterwards. The one from setUp still uses the StubServer.
        Await.useServer(pages.url("/").toString());
        activity = Robolectric.buildActivity(BalanceInfoActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            Fragment f = tab(i);
            String sign = i == 0 ? "-" : "+";
            Await.until(() -> money(f).equals(Arrays.asList(sign + "1.00")));
            pull(f, -800);
            Await.until(() -> money(f).equals(Arrays.asList(sign + "1.00", sign + "2.00")));
            CalendarView calendar = openCalendar(f);
            withText(calendar, "上月").performClick();
            withText(calendar, "15").performClick();
            // Picking a new month replaces the rows with that month's page 1 instead of appending
            // to them.
            Await.until(() -> money(f).equals(Arrays.asList(sign + "11.00")));
            pull(f, -800);
            Await.until(() -> money(f).equals(Arrays.asList(sign + "11.00", sign + "12.00")));
            pull(f, 800);
            // Pulling down with dy 800 refreshes: page 2 is dropped and page 1 of the chosen month
            // reloads, leaving only 11.00.
            Await.until(() -> money(f).equals(Arrays.asList(sign + "11.00")));
        }
        pages.shutdown();
    }

    /** The month text itself opens the month sheet as its row does. */
    @Test
    public void dateTextOpensMonthSheet() {
        tab(0).getView().findViewById(R.id.tv_date_time).performClick();
        // Tapping the date text alone must show the month sheet dialog.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
