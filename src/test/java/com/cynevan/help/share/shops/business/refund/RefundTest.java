/*
 * Checks the refund flow against a signed-in stub server: the refund list, one refund's detail
 * with agree, and the refuse screen with a reason and an uploaded image. refundStatus reads an
 * order's refund status straight from BusinessApi, so a test can confirm what the server recorded
 * after a screen finishes. The last test swaps in a MockWebServer that never answers, to see how
 * the refuse screen behaves while its detail and upload-token requests are still open.
 */
package com.cynevan.help.share.shops.business.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.resp.RefundDetailTmpResp;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Parses the refund detail answer for the order and returns its refundStatus string, such as
     * agreeStatus or refuseStatus as asserted below.
     */
    private static String refundStatus(long orderId) throws Exception {
        OrderIdReq req = new OrderIdReq();
        req.setOrderId(orderId);
        return ((RefundDetailTmpResp) Await.call(BusinessApi.queryRefundInfo(req), RefundDetailTmpResp.class)).getData().getRefundStatus();
    }

    /** The refund list, one refund's detail, and "同意退款" agrees it. */
    @Test
    public void listShowsRefundsAndDetailAgreesOne() throws Exception {
        RefundActivity list = Robolectric.buildActivity(RefundActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.refund_recyclerView);
        // The list holds two refunds; each row's right-hand button shows its state, pending first,
        // then refused.
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("待处理", ((TextView) Screens.row(rows, 0).findViewById(R.id.refund_order_bt_right)).getText().toString());
        assertEquals("已拒绝", ((TextView) Screens.row(rows, 1).findViewById(R.id.refund_order_bt_right)).getText().toString());
        Screens.row(rows, 0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Clicking a row starts the detail screen with that refund's order id, and the same intent
        // launches the detail screen below.
        assertEquals(1009L, open.getLongExtra("orderId", 0));

        RefundDetailActivity detail = Robolectric.buildActivity(RefundDetailActivity.class, open).setup().get();
        // The refund code stays empty until the detail answer is bound, so its text marks
        // readiness.
        Await.until(() -> !text(detail, R.id.refund_detail_code).isEmpty());
        assertEquals("TK202400005001", text(detail, R.id.refund_detail_code));
        assertEquals("待处理", text(detail, R.id.refund_detail_status));
        // The refund price shows with a ￥ sign and one decimal, as in 168.0.
        assertEquals("￥168.0", text(detail, R.id.refund_detail_refund_price));
        // The bottom bar with the agree and refuse actions is visible for a pending refund.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lt_refund_detail_bottom).getVisibility());
        detail.findViewById(R.id.refund_detail_agree_refund).performClick();
        Screens.pressInDialog("你确定同意退款吗？", "确定");
        Await.until(detail::isFinishing);
        assertEquals("退款成功", ShadowToast.getTextOfLatestToast());
        // Once the screen has closed, the server holds agreeStatus for the order.
        assertEquals("agreeStatus", refundStatus(1009));
    }

    /** Refusing takes a reason and a picked image, uploaded through TransferUploadObject. */
    @Test
    public void refuseWithReasonAndUploadedImage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseRefundActivity.class).putExtra("orderId", 1009L);
        RefuseRefundActivity refuse = Robolectric.buildActivity(RefuseRefundActivity.class, intent).setup().get();
        Await.until(() -> !text(refuse, R.id.refund_detail_code).isEmpty());
        ((EditText) refuse.findViewById(R.id.service_introduce)).setText("已按约定上门服务");
        // The counter reads characters over 100; the reason typed has eight.
        assertEquals("8/100", text(refuse, R.id.edit_num));

        // The add button starts a picker for a result; the test runs PictureSelectActivity itself,
        // so the picker's own result handling is exercised.
        refuse.findViewById(R.id.upload_add_bt).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(refuse).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PictureSelectActivity.class, toPicker.intent).setup().get();
        File photo = File.createTempFile("photo", ".png");
        // The decoded bytes are written to a temp .png, whose file Uri is returned as the picker's
        // pick.
        Files.write(photo.toPath(), Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // The picker's own child request is answered with that Uri, and the picker must then
        // finish with a result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are passed on to the refuse screen, as the framework
        // would on return.
        shadowOf(refuse).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        RecyclerView images = refuse.findViewById(R.id.upload_recyclerview);
        Await.until(() -> images.getAdapter() != null && images.getAdapter().getItemCount() == 1);
        String url = (String) ((BaseQuickAdapter) images.getAdapter()).getData().get(0);
        // The image list holds the uploaded URL: a path to an existing local file ending in
        // /android/ plus the photo's name, so the upload kept the file name.
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile() && url.endsWith("/android/" + photo.getName()));

        refuse.findViewById(R.id.refuse_refund_bt).performClick();
        Await.until(refuse::isFinishing);
        assertEquals("已拒绝退款", ShadowToast.getTextOfLatestToast());
        // The server records refuseStatus once the screen has closed.
        assertEquals("refuseStatus", refundStatus(1009));
    }

    /** Before the refund detail and the upload token answer, refusing and picking an image only say so. */
    @Test
    public void refuseAndPickBeforeTheAnswersCome() throws Exception {
        MockWebServer silent = new MockWebServer();
        // Each queued response holds its connection open without answering, so the first two
        // requests stay pending for the whole test.
        silent.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        silent.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        silent.start();
        Await.useServer(silent.url("/").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseRefundActivity.class).putExtra("orderId", 1009L);
        RefuseRefundActivity refuse = Robolectric.buildActivity(RefuseRefundActivity.class, intent).setup().get();
        // Refusing before the detail has loaded only shows a toast, and the screen stays open.
        refuse.findViewById(R.id.refuse_refund_bt).performClick();
        assertEquals("退款详情未加载，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(refuse.isFinishing());

        refuse.findViewById(R.id.upload_add_bt).performClick();
        // The picker result is fed straight to the screen; with no upload token yet it only shows
        // the not-ready toast and keeps the add button visible.
        shadowOf(refuse).receiveResult(shadowOf(refuse).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("picture_result", new PictureBean("/sdcard/a.png", null, false)));
        assertEquals("图片上传未就绪，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, refuse.findViewById(R.id.upload_add_bt).getVisibility());
        // Only the silent server is shut down here; tearDown still stops the stub server from
        // setUp.
        silent.shutdown();
    }
}
