/*
 * Checks the splash screen's consent flow across three launches in one test. Refusing the
 * agreement dialog finishes the screen, and accepting it opens login at once. A later launch shows
 * no dialog and opens login only after a delay. The launches share stored app state within the
 * test, so their order matters.
 */
package com.cynevan.help.share.shops.main.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.login.LoginMainActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GJSplashActivityTest {
    private static GJSplashActivity launch() {
        // The screen is launched with the main action and the launcher category, as a home screen
        // starts it.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(GJSplashActivity.class, intent).setup().get();
    }

    @Test
    public void agreementAskedUntilGivenThenLoginAfterDelay() {
        GJSplashActivity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.agreement_content)).getText().toString().contains("《隐私政策》"));
        // Refusing closes the splash without starting anything.
        dialog.findViewById(R.id.agreement_no).performClick();
        assertTrue(first.isFinishing());

        GJSplashActivity second = launch();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.agreement_yes).performClick();
        assertEquals(LoginMainActicity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());

        GJSplashActivity later = launch();
        // The latest dialog is still the one from the second launch, which proves the third launch
        // showed none.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(later).getNextStartedActivity());
        // Nothing starts until looper time runs on. Idling the main looper for 1000 ms lets the
        // delayed login start fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginMainActicity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
