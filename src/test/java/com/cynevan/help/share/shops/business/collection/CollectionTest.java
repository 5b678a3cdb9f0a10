/*
 * Tests the pricing screen and the QR-code screen for an order against the StubServer.
 * SetMoneyActivity checks the amount, takes a unit from a popup list and a duration, and on
 * confirm finishes and starts GenerateQrCodeActivity. The first test follows that hand-off by
 * building the QR screen from the started intent. The QR test decodes the code from the
 * ImageView's bitmap with ZXing and checks the price and after-sale tip that load from the server.
 */
package com.cynevan.help.share.shops.business.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.Await;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.Screens;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Await.signedIn("13800000000");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent forOrder(Class<?> screen, long orderId) {
        // The id goes in as a long extra under orderId, because the parameter is a long even when
        // the caller passes an int literal.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", orderId);
    }

    /** Amount checks, a unit from the popup and a duration are saved, then the QR screen opens. */
    @Test
    public void setPriceSavesAmountUnitAndDurationThenOpensQrCode() throws Exception {
        SetMoneyActivity activity = Robolectric.buildActivity(SetMoneyActivity.class, forOrder(SetMoneyActivity.class, 1003)).setup().get();
        EditText amount = activity.findViewById(R.id.et_qr_set_money);
        View confirm = activity.findViewById(R.id.tv_set_money_confirm);
        // An empty amount, and then zero, are each refused with a toast before anything else is
        // checked.
        confirm.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        confirm.performClick();
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());

        amount.setText("88.5");
        activity.findViewById(R.id.lv_select_company).performClick();
        // The unit list opens in a PopupWindow, which is found through the application shadow, not
        // the activity's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView units = popup.getContentView().findViewById(R.id.units_re);
        // The units load asynchronously, and three rows are expected.
        Await.until(() -> units.getAdapter().getItemCount() == 3);
        // Screens.row lays the list out first, so row 0 has a view holder to click.
        Screens.row(units, 0).findViewById(R.id.company_day).performClick();
        assertEquals("天", ((TextView) activity.findViewById(R.id.select_company)).getText().toString());
        // Choosing a unit dismisses the popup and writes the unit into select_company.
        assertTrue(!popup.isShowing());
        ((EditText) activity.findViewById(R.id.alter_sale_duration)).setText("7");
        confirm.performClick();
        // Confirm saves, then finishes, and the next started activity is read only after that.
        Await.until(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GenerateQrCodeActivity.class.getName(), next.getComponent().getClassName());

        GenerateQrCodeActivity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class, next).setup().get();
        TextView money = qr.findViewById(R.id.tv_qr_show_money);
        // The price view stays hidden until the order's price has loaded.
        Await.until(() -> money.getVisibility() == View.VISIBLE);
        assertEquals("￥88.5", money.getText().toString());
        assertEquals("提示：该订单售后周期时长为7天", ((TextView) qr.findViewById(R.id.tv_after_market)).getText().toString());
    }

    /** Rule: SetMoney's amount checks: the unit popup needs an amount, the input filter, "0.0" is zero. */
    @Test
    public void amountRules() throws Exception {
        SetMoneyActivity activity = Robolectric.buildActivity(SetMoneyActivity.class, forOrder(SetMoneyActivity.class, 1003)).setup().get();
        // Without an amount the unit popup never opens: a toast appears and no popup window is
        // created.
        activity.findViewById(R.id.lv_select_company).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        EditText amount = activity.findViewById(R.id.et_qr_set_money);
        String[][] typed = {{"1.234", "1.23"}, {"00", "0"}, {".5", "0.5"}, {"1a2", "12"}, {"0.0", "0.0"}};
        for (String[] t : typed) {
            amount.setText("");
            // Characters are appended one at a time so the input filter sees each keystroke. It
            // drops a third decimal (1.234 → 1.23), refuses a second leading zero, puts 0 before a
            // leading point, and drops letters.
            for (char c : t[0].toCharArray()) amount.append(String.valueOf(c));
            assertEquals(t[1], amount.getText().toString());
        }
        // The field is left at 0.0, which confirm treats as zero, so no next screen starts.
        activity.findViewById(R.id.tv_set_money_confirm).performClick();
        assertEquals("金额不能为0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The QR code carries the pay URL with the order id; a set price and its after-sale tip show. */
    @Test
    public void qrCodeEncodesPayUrlAndShowsPriceAndAfterSaleTip() throws Exception {
        GenerateQrCodeActivity qr = Robolectric.buildActivity(GenerateQrCodeActivity.class, forOrder(GenerateQrCodeActivity.class, 1004)).setup().get();
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.im_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // The bitmap's ARGB pixels go into an RGBLuminanceSource, which HybridBinarizer and
        // QRCodeReader decode to the encoded text.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // The decoded text is the pay URL, ending in this order's id, 1004.
        assertEquals("https://v2.qrpay.example/public/gj/jump?orderId=1004", text);

        TextView money = qr.findViewById(R.id.tv_qr_show_money);
        Await.until(() -> money.getVisibility() == View.VISIBLE);
        assertEquals("￥150.0", money.getText().toString());
        // Order 1004's price and after-sale period come from the server, and the after_market
        // block must be visible.
        assertEquals(View.VISIBLE, qr.findViewById(R.id.after_market).getVisibility());
        assertEquals("提示：该订单售后周期时长为7天", ((TextView) qr.findViewById(R.id.tv_after_market)).getText().toString());
    }
}
