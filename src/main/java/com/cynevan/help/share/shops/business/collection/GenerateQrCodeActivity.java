/*
 * Shows a QR code for one order, along with the price and after-sale period the store has set for
 * it. initView draws the QR image once from the orderId extra. initData runs on every onResume,
 * fetches the order's price info and shows or hides the price and after-sale views based on it.
 * Tapping the set-money text opens SetMoneyActivity with the same orderId. That screen comes back
 * here on success, so the resumed activity fetches again and shows the new price.
 */
package com.cynevan.help.share.shops.business.collection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.resp.QrSetMoneyTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.utils.ZxingUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GenerateQrCodeActivity extends BussinessBaseActivity implements View.OnClickListener {
    private static final String TAG = GenerateQrCodeActivity.class.getSimpleName();
    private TextView setMoney;
    private TitleLayout titleLayout;
    private ImageView im_qr_code;
    private TextView tv_money_tip;
    private TextView tv_qr_show_money;
    private TextView tv_qr_set_money;
    private TextView tv_after_market;
    private LinearLayout after_market;
    /**
     * Read from the intent in initData, and 0 when the extra is missing; onClick forwards it to
     * SetMoneyActivity.
     */
    private  long orderId;
    @Override
    public int layoutId() {
        return R.layout.activity_generate_qr_code;
    }

    @Override
    public void reStart() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on each resume, not only at creation, is what makes the new price appear when
        // SetMoneyActivity brings this screen back to the front.
        initData();
    }

    @Override
    public void initData() {
        orderId = getIntent().getLongExtra("orderId", 0);
        OrderIdReq req = new OrderIdReq();
        req.setOrderId(orderId);
        // Both callbacks dismiss hud, so it stays up only while the request is pending.
        hud.show();
        BusinessApi.queryStoreSetOrderPayPriceInfo(req).subscribe(new ISubscriber<QrSetMoneyTmpResp>(QrSetMoneyTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                hud.dismiss();
                ToastUtils.showToastCenter(e.getDisplayMessage());
                LoggerUtil.i(TAG+e.getDisplayMessage()+e.getErrorCode());
            }

            @Override
            protected void onSuccess(QrSetMoneyTmpResp resp) {
                hud.dismiss();
                // An isSetPrice of 0 hides only the price text; any other value shows totalPrice
                // after a ￥ sign, e.g. 12.5 becomes ￥12.5.
                if (resp.getData().getIsSetPrice()==0){
                    tv_qr_show_money.setVisibility(View.GONE);
                }else {
                    tv_qr_show_money.setText("￥" + resp.getData().getTotalPrice());
                    tv_qr_show_money.setVisibility(View.VISIBLE);
                    after_market.setVisibility(View.VISIBLE);
                    // A duration of 0 hides the after-sale row instead of showing a tip.
                    if (resp.getData().getAlterSaleDuration()!=0){
                        // Duration and unit are appended as they are, e.g. 7 and a unit name give
                        // the tip text, then 7, then that name. The prefix holds no ASCII digits,
                        // so the first \d+ match below is the duration.
                        String str ="提示：该订单售后周期时长为"+resp.getData().getAlterSaleDuration()+resp.getData().getAlterSaleUnit();
                        SpannableString spannableString = new SpannableString(str);
                        // 定义正则表达式
                        Pattern pattern = Pattern.compile("\\d+");
                        Matcher matcher = pattern.matcher(spannableString);
                        // If no digit run is found, the tip is never set and tv_after_market keeps
                        // whatever text it held before.
                        if(matcher.find()){
                            // 获取匹配到的数字的开始和结束位置
                            int start = matcher.start();
                            int end = matcher.end();
                            // 将数字设置为红色
                            spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tv_after_market.setText(spannableString);
                        }
                    }else {
                        after_market.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        titleLayout =findViewById(R.id.qr_title);
        titleLayout.setBackKeyColor("#FFFFFF");
        titleLayout.setTitle("");
        titleLayout.removeTitleUnLine();
        setMoney=findViewById(R.id.tv_qr_set_money);
        setMoney.setOnClickListener(this);
        im_qr_code=findViewById(R.id.im_qr_code);
        tv_money_tip=findViewById(R.id.tv_money_tip);
        tv_money_tip.setVisibility(View.GONE);
        tv_qr_show_money=findViewById(R.id.tv_qr_show_money);
        tv_qr_set_money=findViewById(R.id.tv_qr_set_money);
        after_market=findViewById(R.id.after_market);
        tv_after_market=findViewById(R.id.tv_after_market);
        // The QR encodes a fixed address with the orderId appended as its query value, at size
        // 500; a missing extra gives 0. It is built once here, not on each resume.
        Bitmap bitmap = ZxingUtils.createQRCode("https://v2.qrpay.example/public/gj/jump?orderId=" + getIntent().getLongExtra("orderId", 0), 500);
        im_qr_code.setVisibility(View.VISIBLE);
        im_qr_code.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // tv_qr_set_money is the only view registered with this listener, in initView.
        switch (v.getId()) {
            case R.id.tv_qr_set_money:
                Intent intent = new Intent(GenerateQrCodeActivity.this, SetMoneyActivity.class);
                // SetMoneyActivity puts this id back on the intent when it reopens this screen.
                intent.putExtra("orderId",orderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }
}
