/*
 * Merchant sign-up screen: it checks the typed phone number, asks the server to text a
 * verification code, runs a resend countdown, then verifies the code and moves on to the
 * settlement form. A background CutDownTask thread decrements the shared volatile time counter and
 * posts messages to a Handler created in initView, which updates the resend link on the main
 * thread and resets the counter. The agreement checkbox toggles isChecked, which must be true
 * before the code is verified. On success the server's SettledEntry, or a new one holding just the
 * phone, is saved in MMKV before SettledActivity opens and this screen finishes.
 */
package com.cynevan.help.share.shops.business.settled;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.entry.SettledEntry;
import com.cynevan.help.share.shops.business.http.req.CheckSmsCodeReq;
import com.cynevan.help.share.shops.business.http.req.PhoneCodeReq;
import com.cynevan.help.share.shops.business.http.req.PhoneReq;
import com.cynevan.help.share.shops.business.http.resp.SettledTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.CheckUtil;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.view.ClearEditText;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.tencent.mmkv.MMKV;

public class SettledBeforeActivity extends BussinessBaseActivity implements View.OnClickListener {

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public int layoutId() {
        // Reuses the phone-login layout; initView makes its bottom section visible and relabels
        // the title and main button for registration.
        return R.layout.activity_login_phone;
    }

    @Override
    public void initData() {

    }

    ClearEditText et_user_phone;
    ClearEditText et_user_code;
    TextView tv_user_code;
    TextView bt_login;
    private TitleLayout phone_login_title;
    private boolean isChecked;
    /**
     * Message codes for the countdown Handler: TIME_MINUS refreshes the remaining seconds shown on
     * the resend link, TIME_IS_OUT re-enables the link and resets the counter.
     */
    private final int TIME_MINUS = -1;
    private final int TIME_IS_OUT = 0;
    private Handler handler;
    /**
     * Seconds left before another code may be requested; written by the countdown thread, reset to
     * 60 by the Handler on the main thread and forced to 0 by onDestroy, so it is read across
     * threads and kept volatile.
     */
    private volatile int time = 60;
    LinearLayout checkboxlayout;
    TextView checkbox;
    LinearLayout phone_login_bottomlayout;

    @Override
    public void initView() {
        phone_login_bottomlayout = findViewById(R.id.phone_login_bottomlayout);
        phone_login_bottomlayout.setVisibility(View.VISIBLE); //显示底部输入组件
        et_user_phone = findViewById(R.id.et_user_phone);
        et_user_code = findViewById(R.id.et_user_code);
        // Only the code field has the watcher, so the button background is recomputed when the
        // code changes, not on phone edits alone.
        et_user_code.addTextChangedListener(textWatcher);
        tv_user_code = findViewById(R.id.tv_user_code);
        tv_user_code.setOnClickListener(this);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
        bt_login.setText("注册并填写入驻信息");
        phone_login_title = findViewById(R.id.phone_login_title);
        phone_login_title.setTitle("商家注册");
        phone_login_title.removeTitleUnLine();

        checkboxlayout = findViewById(R.id.checkboxlayout);
        checkboxlayout.setOnClickListener(this);
        checkbox = findViewById(R.id.checkbox);

        // A Handler built without a Looper binds to the thread that creates it, here the main
        // thread, so handleMessage can safely change views even though the messages are posted
        // from the countdown thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TIME_MINUS:
                        tv_user_code.setText("剩余时间" + time + "秒");
                        break;
                    case TIME_IS_OUT:
                        tv_user_code.setEnabled(true);
                        tv_user_code.setText("点击重发");
                        // Restores the full 60 seconds so the next tap starts a fresh countdown.
                        time = 60;
                        break;
                }
            }
        };
    }

    /**
     * 验证输入框是否是空
     */
    final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields trimmed and non-empty switch to login_selector; either one blank falls
            // back to the default background. Only the look changes, the button stays clickable
            // either way.
            if (TextUtils.isEmpty(et_user_phone.getText().toString().trim()) || TextUtils.isEmpty(et_user_code.getText().toString().trim())) {
                Drawable drawable = getResources().getDrawable(R.drawable.some_id_login_default);
                bt_login.setBackground(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.login_selector);
                bt_login.setBackground(drawable);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkboxlayout:
                //选中协议复选框
                checkboxBtn();
                break;
            case R.id.tv_user_code:
                //获取验证码
                if (!CheckUtil.isMobile(et_user_phone.getText().toString().trim())) {
                    ToastUtils.showToastCenter("手机格式不对");
                    return;
                }

                PhoneReq reqTel = new PhoneReq();
                reqTel.setPhone(et_user_phone.getText().toString().trim());
                // Two chained calls: the number is checked first, and only on success is the SMS
                // requested with type "1"; a failure of either call just logs and toasts the
                // server's message.
                BusinessApi.checkPhone(reqTel).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                    }

                    @Override
                    protected void onSuccess(StringResp stringResp) {
                        //发送短信
                        PhoneCodeReq req = new PhoneCodeReq();
                        req.setPhone(et_user_phone.getText().toString().trim());
                        req.setType("1");
                        BusinessApi.sendcode(req).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                            @Override
                            protected void onError(ApiException e) {
                                LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                                ToastUtils.showToastCenter(e.getDisplayMessage());
                            }

                            @Override
                            protected void onSuccess(StringResp stringResp) {
                                ToastUtils.showToastCenter("验证码已发送");
                            }
                        });
                    }
                });

                // Runs right after subscribe, without waiting for either reply, so the link is
                // disabled and counting down even if the check or the send later fails.
                tv_user_code.setEnabled(false);
                // With time at 60 the thread posts about 60 ticks roughly 999 ms apart, then
                // TIME_IS_OUT; while the link is disabled a second tap cannot start another
                // thread.
                new Thread(new CutDownTask()).start();
                break;
            case R.id.bt_login:
                //校验验证码并进入入驻信息填写
                if (!isChecked) {
                    ToastUtils.showToastCenter("请先同意入驻协议");
                    return;
                }
                CheckSmsCodeReq smsCodeReq = new CheckSmsCodeReq();
                smsCodeReq.setPhone(et_user_phone.getText().toString().trim());
                smsCodeReq.setCode(et_user_code.getText().toString().trim());
                BusinessApi.checkSmsCode(smsCodeReq).subscribe(new ISubscriber<SettledTmpResp>(SettledTmpResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                    }

                    @Override
                    protected void onSuccess(SettledTmpResp settledTmpResp) {
                        // The entry made here is always replaced: by a fresh one holding only the
                        // typed phone when the server sends no data, otherwise by the server's own
                        // entry.
                        SettledEntry entry = new SettledEntry();
                        SettledEntry data = settledTmpResp.getData();
                        if (data == null){
                            entry = new SettledEntry();
                            entry.setTell(et_user_phone.getText().toString().trim());
                        }else{
                            entry = data;
                        }
                        // Saved in the default MMKV store under "settledEntryDB" before
                        // SettledActivity starts; finish() then drops this screen so Back does not
                        // return to it.
                        MMKV.defaultMMKV().encode("settledEntryDB", entry);
                        Intent intent = new Intent(SettledBeforeActivity.this, SettledActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
    }

    /**
     * Flips the agreement flag and swaps the checkbox background to match; each tap on
     * checkboxlayout alternates between the two states.
     */
    private void checkboxBtn() {
        if (!isChecked) {
            isChecked = true;
            Drawable drawable = getResources().getDrawable(R.drawable.some_id_checkbox_selector);
            checkbox.setBackground(drawable);
        } else {
            isChecked = false;
            Drawable drawable = getResources().getDrawable(R.drawable.some_id_checkbox);
            checkbox.setBackground(drawable);
        }
    }

    /**
     * Counts down on a plain thread so the sleeps stay off the main thread; views are touched only
     * through handler messages.
     */
    private class CutDownTask implements Runnable {

        @Override
        public void run() {
            while (time > 0) {
                handler.sendEmptyMessage(TIME_MINUS);
                SystemClock.sleep(999);
                time--;
            }
            // Also reached when onDestroy sets time to 0 mid-count, which ends the loop within one
            // sleep.
            handler.sendEmptyMessage(TIME_IS_OUT);
        }
    }

    @Override
    public void reStart() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a running countdown, so its thread stops holding this screen through the handler.
        time = 0;
    }
}
