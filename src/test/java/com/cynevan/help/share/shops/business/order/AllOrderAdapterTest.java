/*
 * Binds one order row per status case through AllOrderAdapter in a bare Robolectric activity, then
 * checks each row's status label and which of the confirm and cancel buttons are shown, with what
 * text. Each entry in CASES holds the inputs the adapter reads (status code, can-receive flag,
 * refund status) and the expected label and button texts, where "-" stands for a button that is
 * not visible. The helpers text and shown read a row's views, and shown folds visibility and text
 * into one string that can be compared.
 */
package com.cynevan.help.share.shops.business.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.cynevan.help.share.shops.business.http.entry.OrderInfoEntry;
import com.cynevan.help.share.shops.business.order.adapter.AllOrderAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** Rule: which label and buttons each status code shows. */
@RunWith(RobolectricTestRunner.class)
public class AllOrderAdapterTest {
    // statusCode, isCanReceive, refundStatus -> status label, confirm text (or "-" hidden), cancel text (or "-" hidden)
    private static final String[][] CASES = {
            {"unReceive", "0", null, "待接单", "确认接单", "拒绝接单"},
            {"unReceive", "1", null, "待接单", "立即抢单", "-"},
            {"unPaid", "0", null, "待结算", "生成收款码", "-"},
            {"paid", "0", null, "待评价", "-", "-"},
            {"confirmReceipt", "0", null, "已评价", "查看评论", "-"},
            {"refundOrder", "0", "applyStatus", "售后中", "去处理", "-"},
            {"refundOrder", "0", "refuseStatus", "售后中", "-", "已拒绝"},
            {"cancelOrder", "0", null, "关闭订单", "-", "-"},
            {"somethingNew", "0", null, "新状态", "-", "-"},
    };

    @Test
    public void eachStatusShowsItsLabelAndButtons() {
        // Every case gets the same order number, service, time and prices, so the rows differ only
        // in the first three columns and the label.
        List<OrderInfoEntry> entries = new ArrayList<>();
        for (String[] c : CASES) {
            OrderInfoEntry e = new OrderInfoEntry();
            e.setStatusCode(c[0]);
            // Integer.valueOf parses the second column, so that column must always hold digits;
            // null or any other text would throw before the list is built.
            e.setIsCanReceive(Integer.valueOf(c[1]));
            e.setRefundStatus(c[2]);
            // The expected label is also stored as the entry's own status text, so the label check
            // also covers a code with no fixed label, as in the last case.
            e.setStatus(c[3]);
            e.setOrderNum("GJ1");
            e.setServiceName("日常保洁");
            e.setCreateTime(1700000000000L);
            e.setTotalPrice(BigDecimal.TEN);
            e.setActualPrice(BigDecimal.TEN);
            entries.add(e);
        }
        // The plain Activity only hosts the RecyclerView; setContentView attaches the list so its
        // rows can be laid out and fetched by position.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AllOrderAdapter(R.layout.item_fragment_order, entries));
        activity.setContentView(list);
        for (int i = 0; i < CASES.length; i++) {
            View row = Screens.row(list, i);
            assertEquals(CASES[i][3], text(row, R.id.order_status_name));
            // The status code is the assertion message, so a failing row names the case that
            // broke.
            assertEquals(CASES[i][0], CASES[i][4], shown(row, R.id.oder_confirm));
            assertEquals(CASES[i][0], CASES[i][5], shown(row, R.id.order_cancle));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A button that is INVISIBLE or GONE compares as "-", so a hidden button passes whatever text
     * it still holds.
     */
    private static String shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE ? text(row, id) : "-";
    }
}
