/*
 * Checks that the store's comment list loads from the StubServer and that each row shows the user,
 * comment text, price with service name, date and star rating.
 */
package com.cynevan.help.share.shops.business.evaluateion;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.xl.ratingbar.MyRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The store's comments, newest first, with user, date, price + service and stars. */
    @Test
    public void listsTheStoresComments() throws Exception {
        EvaluationActivity activity = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.evaluateion_list);
        // Three comments are expected. The adapter is set asynchronously, so the test polls for
        // both its presence and its count.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Screens.row lays the list out so the first and third rows have views.
        View first = Screens.row(list, 0), last = Screens.row(list, 2);
        assertEquals("王先生", text(first, R.id.user_name));
        assertEquals("师傅很专业，打扫得很干净！", text(first, R.id.tv_evaluation_content));
        assertEquals("￥99.00日常保洁", text(first, R.id.tv_evaluation_price_service));
        // The first row shows 5 stars and the last row shows 3.
        assertEquals(5f, ((MyRatingBar) first.findViewById(R.id.bar1)).getStar(), 0);
        assertEquals(3f, ((MyRatingBar) last.findViewById(R.id.bar1)).getStar(), 0);
        long time = ((EvaluateionAdapter) list.getAdapter()).getData().get(0).getEvaluteTime();
        // The expected date is built from the adapter's own first item, with the same pattern and
        // Locale.CHINA, so no fixed time is written into the test.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)), text(first, R.id.tv_evaluation_date));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
