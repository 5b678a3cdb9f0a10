package com.cynevan.help.share.shops.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.Screens;

import org.robolectric.shadows.ShadowDialog;

/** Test helpers for the main screen: the visible tab, a showing dialog by its text, the next screen. */
public final class MainScreens {
    private MainScreens() {
    }

    public static Fragment visibleTab(GJMainActivity main) {
        // Run pending main-looper work first, so a click's fragment transaction is committed
        // before the visible fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        // null when no fragment is visible.
        return null;
    }

    /** The last shown dialog still showing this text (the home tab's update check may show one too). */
    public static Dialog dialogWith(String text) throws Exception {
        // A one-slot array, because the lambda may only write through an effectively final holder.
        Dialog[] found = new Dialog[1];
        Await.until(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && Screens.withText(d.getWindow().getDecorView(), text) != null) {
                    // The loop keeps overwriting, so the last matching dialog in shown order wins.
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void press(Dialog dialog, String button) {
        Screens.withText(dialog.getWindow().getDecorView(), button).performClick();
    }

    /** The next screen the activity starts, once the server has answered. */
    public static Intent nextStarted(Activity activity) throws Exception {
        // peek leaves the intent queued until it appears. get then consumes it, so the next call
        // sees the next start.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
