/*
 * Checks that each row of the study tab opens a web page with its own title and the stub server's
 * item page URL. Rows are found by id name through getIdentifier. A renamed id gives id 0, and
 * with it a null view, at run time rather than a compile error.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.common.ui.WebViewActivity;
import com.cynevan.help.share.shops.main.GJMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        server = Await.signedIn("13800000000");
        GJMainActivity main = Robolectric.buildActivity(GJMainActivity.class).setup().get();
        main.findViewById(R.id.tab_study).performClick();
        // Idling the main looper finishes the tab switch, so the row views exist.
        shadowOf(Looper.getMainLooper()).idle();
        String[][] rows = {{"lt_study_rule", "平台规则"}, {"lt_study_skill", "接单技巧"}, {"lt_study_train", "商家培训"}};
        for (String[] row : rows) {
            main.findViewById(main.getResources().getIdentifier(row[0], "id", main.getPackageName())).performClick();
            Intent page = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(row[1], page.getStringExtra("title"));
            // All three rows share one URL, and only the title tells them apart.
            assertEquals(server.baseUrl() + "item.html", page.getStringExtra("url"));
        }
    }
}
