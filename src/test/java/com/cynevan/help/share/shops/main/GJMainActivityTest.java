/*
 * Checks that the signed-in main screen opens on the home tab and that each bottom tab shows its
 * own fragment. visibleTab idles the main looper before it looks, so the fragment transaction a
 * click starts has finished before the check.
 */
package com.cynevan.help.share.shops.main;

import static org.junit.Assert.assertEquals;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.main.mainlist.ui.HomeFragment;
import com.cynevan.help.share.shops.main.mainlist.ui.MsgFragment;
import com.cynevan.help.share.shops.main.mainlist.ui.MyFragment;
import com.cynevan.help.share.shops.main.mainlist.ui.StudyFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GJMainActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tabsSwitchHomeMessagesStudyMine() throws Exception {
        server = Await.signedIn("13800000000");
        GJMainActivity main = Robolectric.buildActivity(GJMainActivity.class).setup().get();
        assertEquals(HomeFragment.class, MainScreens.visibleTab(main).getClass());
        // The two arrays are paired by index: clicking tabs[i] must show shown[i]. They must stay
        // the same length and order, and the cycle ends back on home.
        int[] tabs = {R.id.tab_msg, R.id.tab_study, R.id.tab_mine, R.id.tab_home};
        Class<?>[] shown = {MsgFragment.class, StudyFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(shown[i], MainScreens.visibleTab(main).getClass());
        }
    }
}
