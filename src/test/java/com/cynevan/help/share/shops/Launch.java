package com.cynevan.help.share.shops;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynevan.help.share.shops.main.splash.GJSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The app's start on this host (README: mvn -B -q test -Dtest=Launch): the stand-in server, the
 * settings pointed at it, then the launcher activity GJSplashActivity built as Android would, and
 * what its first screen shows printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        StubServer server = StubServer.start(0);
        try {
            Await.useServer(server.baseUrl()); // ApiUrl.BASE_URL_PRO, the WeChat OAuth host and the web pages' host
            System.out.println("stand-in server: " + server.baseUrl());
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // setup() runs create, start and resume and the first layout, so what the launcher
            // shows on first resume is in place when the screen is read.
            GJSplashActivity splash = Robolectric.buildActivity(GJSplashActivity.class, launcher).setup().get();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog covers the activity, so its window is printed instead; a dialog
            // that has been dismissed is ignored.
            View screen = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : splash.getWindow().getDecorView();
            System.out.println("GJSplashActivity shows" + (dialog != null && dialog.isShowing() ? " a dialog:" : ":"));
            print(screen);
        } finally {
            server.stop();
        }
    }

    /**
     * Prints the non-empty texts under this view, depth first and in child order. A view that is
     * not VISIBLE is skipped along with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
