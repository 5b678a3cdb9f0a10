package com.cynevan.help.share.shops;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynevan.help.share.shops.library_network.RetrofitUtils;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;

import java.util.concurrent.Callable;

/** Test helpers: point the app at a server, and idle the main looper while the io thread answers. */
public final class Await {
    private Await() {
    }

    public static void useServer(String baseUrl) {
        ApiUrl.BASE_URL_PRO = baseUrl;
        RetrofitUtils.mServiceApi = null;
        RetrofitUtils.mServiceApi2 = null;
    }

    public static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
