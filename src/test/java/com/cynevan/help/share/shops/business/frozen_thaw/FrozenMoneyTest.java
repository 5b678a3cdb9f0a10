/*
 * After signing in, opens the frozen-balance screen and then the two thaw screens. It checks the
 * frozen amount from the server, each screen's title text, and the timeline list on the detail
 * screen.
 */
package com.cynevan.help.share.shops.business.frozen_thaw;

import static org.junit.Assert.assertEquals;
import static com.cynevan.help.share.shops.Screens.withText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FrozenMoneyTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void frozenAmountThenThawScreensWithTimeline() throws Exception {
        server = Await.signedIn("13800000000");
        Activity frozen = Robolectric.buildActivity(FrozenInfoActivity.class).setup().get();
        TextView balance = frozen.findViewById(R.id.frozen_info_balance);
        // The frozen amount loads after setup, so the text is polled before comparing.
        Await.until(() -> balance.getText().length() > 0);
        assertEquals("368.0", balance.getText().toString());
        assertNotNull(withText(frozen.getWindow().getDecorView(), "冻结金额"));

        // The thaw screens are built without extras and checked only for their title text.
        Activity thaw = Robolectric.buildActivity(ThawCashOutActivity.class).setup().get();
        assertNotNull(withText(thaw.getWindow().getDecorView(), "解冻"));

        Activity info = Robolectric.buildActivity(ThawCashOutInfoActivity.class).setup().get();
        assertNotNull(withText(info.getWindow().getDecorView(), "详情"));
        ListView list = info.findViewById(R.id.timeline_listView);
        // The timeline holds three entries. Clicking the second one, at position 1, shows a toast
        // with that entry's title.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Title 1", ShadowToast.getTextOfLatestToast());
    }
}
