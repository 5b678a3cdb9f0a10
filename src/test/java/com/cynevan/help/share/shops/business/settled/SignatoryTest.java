/*
 * Signs in, opens the signatory picker and waits until its list is shown. It checks that two
 * signatories are listed and that the second is the expected name. Tapping that row must set the
 * picker's request code as the result code, with the signatory's id and name as extras.
 */
package com.cynevan.help.share.shops.business.settled;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignatoryTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSignatoriesAndReturnsTheTappedOne() throws Exception {
        server = Await.signedIn("13900000000");
        SignatoryActivity activity = Robolectric.buildActivity(SignatoryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_signatory);
        // The list turns visible only once loading is done, so this wait also covers the request.
        Await.until(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter inflate a fresh row for position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("刘专员", ((TextView) row.findViewById(R.id.signatory)).getText().toString());

        // Clicking position 1 goes to the item click handler, which sets the result straight away.
        list.performItemClick(row, 1, 1);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(SignatoryActivity.REQUEST_SIGNTORY, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals(7002L, result.getLongExtra("signatoryId", 0));
        assertEquals("刘专员", result.getStringExtra("signatoryName"));
    }
}
