/*
 * Robolectric tests of the login landing screen, run against a stub server. Its rows open the
 * phone-login screen and the agreement and privacy pages, and a stored sign-in sends it straight
 * to the main screen. Each test keeps its server in the field so tearDown can stop it. tearDown
 * checks for null in case a test fails before a server is assigned.
 */
package com.cynevan.help.share.shops.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
public class LoginMainActicityTest {
    private StubServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void rowsOpenPhoneLoginAndDocuments() {
        // The test never fixes an address. It reads it back through baseUrl, so every URL check
        // below follows whatever address this server has.
        server = StubServer.start(0);
        // useServer has to run before the activity is built, so that the page URLs the screen
        // hands out start with this server's base URL.
        Await.useServer(server.baseUrl());
        LoginMainActicity activity = Robolectric.buildActivity(LoginMainActicity.class).setup().get();
        activity.findViewById(R.id.lt_phone_login).performClick();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneLoginActivity.class.getName(), phone.getComponent().getClassName());
        // The landing screen opens phone login with the extra code "408". The WeChat flow passes
        // "407" instead.
        assertEquals("408", phone.getStringExtra("code"));

        activity.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement intent is fed to a real WebViewActivity. This checks the URL the web view
        // actually loaded, not just the extra that names it.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, agreement).setup().get();
        assertEquals(server.baseUrl() + "agreement.html", shadowOf(web.<android.webkit.WebView>findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("用户协议", agreement.getStringExtra("title"));

        // Only the extras are checked for the privacy page, since no web view is built for it.
        activity.findViewById(R.id.private_content).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(server.baseUrl() + "privacy.html", privacy.getStringExtra("url"));
        assertEquals("隐私政策", privacy.getStringExtra("title"));
    }

    @Test
    public void storedLoginSkipsToMain() throws Exception {
        // signedIn returns a running server with a stored login for this number. The screen must
        // then forward during setup, without any click.
        server = Await.signedIn("13800000000");
        LoginMainActicity activity = Robolectric.buildActivity(LoginMainActicity.class).setup().get();
        assertEquals(GJMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
