/*
 * Walks a signed-in store owner from the main screen's mine tab to PersonalInfoActivity and
 * through its field edits, two picture uploads and logout. store asks BusinessApi for store 101
 * directly, so the checks see what the server holds, not what the screen shows. pick writes a
 * large PNG to the cache, hands it to the screen as the picker's result and checks that the stored
 * board or logo URL changed; the caller then reads the width of the uploaded file. Logout is
 * checked last, through the intent it starts and the login MMkvHelper no longer holds.
 */
package com.cynevan.help.share.shops.business.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.StoreInfoEntry;
import com.cynevan.help.share.shops.business.http.req.StoreIdReq;
import com.cynevan.help.share.shops.business.http.resp.StoreInfoTmpResp;
import com.cynevan.help.share.shops.login.LoginMainActicity;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.cynevan.help.share.shops.main.MainScreens;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.wildma.pictureselector.PictureBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Queries store 101 by id and returns the data part of the answer, parsed as StoreInfoTmpResp.
     */
    private static StoreInfoEntry store() throws Exception {
        StoreIdReq req = new StoreIdReq();
        req.setStoreId(101L);
        return ((StoreInfoTmpResp) Await.call(BusinessApi.queryDetailsApp(req), StoreInfoTmpResp.class)).getData();
    }

    /** Picks a 2000x1500 picture in the picker the row opens; answers the uploaded object's file. */
    private static File pick(Activity screen, int row, String field) throws Exception {
        File picture = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 2000x1500 at full quality, so the width of 1000 the caller reads later shows the
            // upload was scaled down.
            Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The current URL is read first, so the later check can tell a new upload from the old
        // value.
        String before = field.equals("board") ? store().getBoardUrl() : store().getLogoUrl();
        // Clearing toasts keeps an earlier "修改成功" from satisfying the wait below.
        ShadowToast.reset();
        screen.findViewById(row).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivity();
        // The result carries a PictureBean under "picture_result" that points at the written file,
        // as a real pick would.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("picture_result", new PictureBean(picture.getPath(), null, false)));
        Await.until(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String after = field.equals("board") ? store().getBoardUrl() : store().getLogoUrl();
        // The new URL must differ from the old one and end in temp.jpg; its path is turned into
        // the File the caller inspects.
        assertTrue(after, !after.equals(before) && after.endsWith("temp.jpg"));
        return new File(Uri.parse(after).getPath());
    }

    @Test
    public void showsEditsUploadsAndLogsOut() throws Exception {
        server = Await.signedIn("13800000000");
        GJMainActivity main = Robolectric.buildActivity(GJMainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        MainScreens.visibleTab(main);
        // Waits until MMkvHelper's business status reads true before opening the settings screen.
        Await.until(() -> MMkvHelper.getInstance().getBusinessStatus());
        main.findViewById(R.id.personal_setting_icon).performClick();
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class, MainScreens.nextStarted(main)).setup();
        PersonalInfoActivity screen = controller.get();
        LineControllerView phone = screen.findViewById(R.id.phone), name = screen.findViewById(R.id.shop_name);
        Await.until(() -> "13800000000".equals(phone.getContent()));
        assertEquals("张师傅家政服务", name.getContent());
        assertTrue(screen.<LineControllerView>findViewById(R.id.service_introduction).getContent().startsWith("十年家政经验"));

        // Each row must open PersonalInfoEditActivity with its own edit_type (phone 1,
        // introduction 3, name 2) and its current content as edit_contenxt.
        int[] rows = {R.id.phone, R.id.service_introduction, R.id.shop_name};
        int[] types = {1, 3, 2};
        // Only the last intent, the shop name's, is kept, and it launches the editor below.
        Intent edit = null;
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            edit = shadowOf(screen).getNextStartedActivity();
            assertEquals(PersonalInfoEditActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(types[i], edit.getIntExtra("edit_type", 0));
            assertEquals(screen.<LineControllerView>findViewById(rows[i]).getContent(), edit.getStringExtra("edit_contenxt"));
        }
        PersonalInfoEditActivity editor = Robolectric.buildActivity(PersonalInfoEditActivity.class, edit).setup().get();
        editor.<EditText>findViewById(R.id.personal_edit_some_info).setText("张师傅到家");
        editor.findViewById(R.id.bt_edit).performClick();
        Await.until(editor::isFinishing);
        // The info screen is paused and resumed, as when returning from the editor, and only then
        // must the new name appear.
        controller.pause().resume();
        Await.until(() -> "张师傅到家".equals(name.getContent()));

        for (String field : new String[]{"board", "logo"}) {
            File uploaded = pick(screen, field.equals("board") ? R.id.shop_photo : R.id.rv_portrait, field);
            BitmapFactory.Options size = new BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uploaded.getPath(), size);
            // Only the bounds are decoded; a width of 1000 against the 2000 written shows the
            // picture was scaled before upload.
            assertEquals(1000, size.outWidth);
        }

        screen.findViewById(R.id.login_out_bt).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginMainActicity.class.getName(), login.getComponent().getClassName());
        // Logout must start the login screen with FLAG_ACTIVITY_CLEAR_TASK and leave no stored
        // login.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(MMkvHelper.getInstance().getLogin());
    }
}
