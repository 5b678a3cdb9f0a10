/*
 * Tests the mine tab of the main screen for the seeded merchant and plain-user numbers. It covers
 * the store and money fields shown, the screens and web pages the rows open, switching store
 * status, the update offer and install, and leaving while a store request is pending. mine() signs
 * in and builds the activity through a controller kept in a field, so a test can drive its
 * lifecycle. It then switches to the mine tab and waits for the identity label, which is filled
 * once the server has answered. open() clicks a row and waits through MainScreens for the activity
 * it starts.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.address.ShopAddressInfoActivity;
import com.cynevan.help.share.shops.business.balance.BalanceInfoActivity;
import com.cynevan.help.share.shops.business.frozen_thaw.FrozenInfoActivity;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.business.personal.ContactUsActivity;
import com.cynevan.help.share.shops.business.personal.PersonalInfoActivity;
import com.cynevan.help.share.shops.business.settled.SettledBeforeActivity;
import com.cynevan.help.share.shops.common.ui.WebViewActivity;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.cynevan.help.share.shops.main.MainScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private StubServer server;
    private ActivityController<GJMainActivity> screen;
    private GJMainActivity main;

    @After
    public void tearDown() {
        server.stop();
    }

    private String text(int id) {
        return main.<TextView>findViewById(id).getText().toString();
    }

    private Intent open(int id) throws Exception {
        main.findViewById(id).performClick();
        return MainScreens.nextStarted(main);
    }

    private void mine(String phone, String identity) throws Exception {
        server = Await.signedIn(phone);
        screen = Robolectric.buildActivity(GJMainActivity.class).setup();
        main = screen.get();
        main.findViewById(R.id.tab_mine).performClick();
        // visibleTab is called here for its looper idle, so the tab switch is done before the wait
        // starts.
        MainScreens.visibleTab(main);
        Await.until(() -> identity.equals(text(R.id.identity_name)));
    }

    @Test
    public void merchantSeesStoreAndEntries() throws Exception {
        mine("13800000000", "商家用户");
        assertEquals("张师傅家政服务", text(R.id.user_name));
        // Amounts are shown with a yen sign and two decimals, using the stub server's seeded
        // values.
        assertEquals("￥1280.50", text(R.id.tv_my_balance));
        assertEquals("￥368.00", text(R.id.tv_my_frozenMoney));
        assertEquals("营业中", text(R.id.status_name));
        assertEquals("V1.0.0", text(R.id.tv_version));
        // Each pair holds a row id and the activity it must start. The Object arrays need casts
        // when read.
        Object[][] entries = {{R.id.lt_user_balance, BalanceInfoActivity.class}, {R.id.shop_address, ShopAddressInfoActivity.class},
                {R.id.frozen_money, FrozenInfoActivity.class}, {R.id.contact_us, ContactUsActivity.class},
                {R.id.personal_setting_icon, PersonalInfoActivity.class}};
        for (Object[] e : entries) {
            assertEquals(((Class<?>) e[1]).getName(), open((Integer) e[0]).getComponent().getClassName());
        }
        Object[][] pages = {{R.id.lv_help_center, "帮助中心"}, {R.id.lv_user_agreement, "用户协议"}, {R.id.lv_privacy, "隐私协议"}};
        for (Object[] p : pages) {
            Intent page = open((Integer) p[0]);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(p[1], page.getStringExtra("title"));
        }

        // The status row flips the store from open to resting. The label changes only after the
        // server answers, then a success toast shows.
        main.findViewById(R.id.lv_store_status).performClick();
        Await.until(() -> "休息中".equals(text(R.id.status_name)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        MainScreens.press(MainScreens.dialogWith("是否升级到9.9.9版本？"), "升级"); // the check the home tab makes at start
        // Choosing upgrade downloads the package and starts a package-install view on it. The file
        // must be named for the offered version and must not be empty.
        Intent install = MainScreens.nextStarted(main);
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("app-release-9.9.9.apk", apk.getName());
        assertTrue(apk.length() > 0);
        // A manual check shows the same offer again. Ignoring that version must then lead to the
        // already-latest toast.
        main.findViewById(R.id.version_update).performClick();
        MainScreens.press(MainScreens.dialogWith("是否升级到9.9.9版本？"), "忽略此版本");
        Await.until(() -> "已经是最新版".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leavingBeforeTheStoreAnswersIsQuiet() throws Exception {
        mine("13800000000", "商家用户");
        // back in front the tab asks for the store again, and the user leaves before the answer
        screen.pause().resume().pause().stop().destroy();
        // The test then calls the same store endpoint twice itself. The check is that no
        // parse-error toast naming StoreStatusTmpResp appeared.
        Await.call(BusinessApi.getBusinessInfo(), StoreStatusTmpResp.class);
        Await.call(BusinessApi.getBusinessInfo(), StoreStatusTmpResp.class);
        assertFalse(ShadowToast.showedToast("解析异常" + StoreStatusTmpResp.class.getName()));
    }

    @Test
    public void plainUserIsAskedToSettleIn() throws Exception {
        // A plain user has no store status, so the label is gone, and a balance tap asks to settle
        // in.
        mine("13900000000", "普通用户");
        assertEquals("李女士", text(R.id.user_name));
        assertEquals(View.GONE, main.findViewById(R.id.status_name).getVisibility());
        main.findViewById(R.id.lt_user_balance).performClick();
        MainScreens.press(MainScreens.dialogWith("你还不是商家,是否入驻"), "确定");
        assertEquals(SettledBeforeActivity.class.getName(), MainScreens.nextStarted(main).getComponent().getClassName());
    }
}
