package com.cynevan.help.share.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.cynevan.help.share.shops.login.LoginMainActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * GJApplication runs ARouter.init; ARouter finds route classes by scanning the APK's dex files. Under
 * Robolectric the "APK" is the resource package (no dex), so the checked-in route classes are not
 * found: /function_login/login is reported lost and nothing starts. The route table itself maps the
 * path to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ARouterTest {
    @Test
    public void loginRouteIsLostOffDeviceThoughTheTableNamesTheLoginScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array lets the anonymous callback record the outcome. It stays null if no callback
        // runs.
        final String[] outcome = new String[1];
        ARouter.getInstance().build("/function_login/login").navigation(activity, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                outcome[0] = "lost";
            }

            @Override
            public void onArrival(Postcard postcard) {
                outcome[0] = "arrived";
            }
        });
        // The callback has already run when navigation returns, so the outcome can be checked
        // right away.
        assertEquals("lost", outcome[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        // Loads the generated root and group classes directly, bypassing the dex scan, to show
        // that the table itself maps the path.
        new ARouter$$Root$$app().loadInto(groups);
        Map<String, RouteMeta> atlas = new HashMap<>();
        groups.get("function_login").newInstance().loadInto(atlas);
        assertEquals(LoginMainActicity.class, atlas.get("/function_login/login").getDestination());
    }
}
