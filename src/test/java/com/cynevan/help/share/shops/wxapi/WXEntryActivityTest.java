/*
 * Tests WeChat login against a stub server. The login screen's WeChat row needs the WeChat package
 * installed and then sends it an auth request. An auth answer delivered back to the app signs in a
 * bound account, or leads an unbound one through phone sign-up or binding. setUp points the app at
 * this test's fresh server. startedAfterAuth builds the answer through the WeChat SDK's own
 * messaging, runs WXEntryActivity on it, and returns the screen it starts besides the login
 * screen.
 */
package com.cynevan.help.share.shops.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.im.utils.ClickUtils;
import com.cynevan.help.share.shops.login.LoginMainActicity;
import com.cynevan.help.share.shops.login.PhoneLoginActivity;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final StubServer server = StubServer.start(0);

    @Before
    public void setUp() {
        Await.useServer(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void needsWeChatThenSendsAuthRequest() {
        LoginMainActicity a = Robolectric.buildActivity(LoginMainActicity.class).setup().get();
        // With no WeChat package in Robolectric's package manager, the row only shows the
        // not-installed toast.
        a.findViewById(R.id.lt_wx_login).performClick();
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // A package under WeChat's name is installed, and then a second screen is built and
        // tapped.
        shadowOf(a.getPackageManager()).installPackage(wx);
        LoginMainActicity b = Robolectric.buildActivity(LoginMainActicity.class).setup().get();
        b.findViewById(R.id.lt_wx_login).performClick();
        Intent sent = shadowOf(b).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The request goes out as an intent to the WeChat package, carrying the userinfo scope in
        // the SDK's scope extra.
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));
    }

    /** WeChat answers the auth request with its code, the way WeChat itself calls back the app. */
    private static Intent startedAfterAuth(String code) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        // The response is written into the bundle the SDK sender carries, next to the token key,
        // so the app gets it as a WeChat callback.
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // The SDK sends through the application context. The intent is therefore taken from the
        // application's shadow and handed to WXEntryActivity.
        Intent fromWeChat = shadowOf((android.app.Application) app).getNextStartedActivity();
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup().get();
        List<Intent> started = new ArrayList<>();
        Await.until(() -> {
            // Each poll drains every started intent into the list, because getNextStartedActivity
            // removes what it returns and the two intents come at different moments.
            for (Intent i; (i = shadowOf(entry).getNextStartedActivity()) != null; ) {
                started.add(i);
            }
            return started.size() == 2;
        });
        // it reopens the login screen at once, and the sign-in's outcome when the servers answer
        String login = LoginMainActicity.class.getName();
        assertEquals(1, started.stream().filter(i -> login.equals(i.getComponent().getClassName())).count());
        // The one intent that is not the login screen is the sign-in outcome.
        return started.stream().filter(i -> !login.equals(i.getComponent().getClassName())).findFirst().get();
    }

    @Test
    public void boundAccountReachesMain() throws Exception {
        // This openid is seeded as bound to the merchant number.
        assertEquals(GJMainActivity.class.getName(), startedAfterAuth("wx_openid_merchant").getComponent().getClassName());
        Await.until(() -> MMkvHelper.getInstance().getUserInfo() != null);
        assertEquals("13800000000", MMkvHelper.getInstance().getUserInfo().getUsername());
    }

    /** 407: the phone screen signs up with phone + code, keeping the WeChat nickname; a registered phone (406) binds instead. */
    @Test
    public void unboundAccountSignsUpOrBindsPhone() throws Exception {
        // Each case holds an openid, a phone and the expected display name. The first phone is
        // new, so it signs up. The second is registered, so it binds.
        String[][] cases = {{"wx_openid_new", "13600000006", "新朋友"}, {"wx_openid_other", "13900000000", "李女士"}};
        for (String[] c : cases) {
            // Logging out first means the user-info wait below cannot be met by the previous
            // case's data.
            MMkvHelper.getInstance().logout(null);
            Intent bind = startedAfterAuth(c[0]);
            assertEquals(PhoneLoginActivity.class.getName(), bind.getComponent().getClassName());
            // Both cases reach the phone screen with code 407, whichever of sign-up or binding
            // follows.
            assertEquals("407", bind.getStringExtra("code"));
            PhoneLoginActivity phone = Robolectric.buildActivity(PhoneLoginActivity.class, bind).setup().get();
            phone.<EditText>findViewById(R.id.et_user_phone).setText(c[1]);
            // ClickUtils is reset before the code tap, as in the phone login test.
            ClickUtils.clear();
            phone.findViewById(R.id.tv_user_code).performClick();
            // The code is read only once the stub server has recorded one for this phone.
            Await.until(() -> server.lastSmsCode(c[1]) != null);
            phone.<EditText>findViewById(R.id.et_user_code).setText(server.lastSmsCode(c[1]));
            phone.findViewById(R.id.bt_login).performClick();
            Await.until(() -> shadowOf(phone).peekNextStartedActivity() != null);
            assertEquals(GJMainActivity.class.getName(), shadowOf(phone).getNextStartedActivity().getComponent().getClassName());
            assertNotNull(MMkvHelper.getInstance().getLogin());
            Await.until(() -> MMkvHelper.getInstance().getUserInfo() != null);
            assertEquals(c[2], MMkvHelper.getInstance().getUserInfo().getDisplayname());
        }
    }
}
