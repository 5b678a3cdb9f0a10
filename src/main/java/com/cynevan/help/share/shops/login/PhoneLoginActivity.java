/*
 * Runs the phone-number login screen, whose "code" extra selects between binding a phone to a
 * WeChat sign-in and a plain SMS-code login through loginReg. Tapping the code button checks the
 * number, asks the server for an SMS code and starts a background countdown, which talks to the
 * main-thread handler through the shared time field. Tapping login checks both fields and sends
 * one request chain for the mode. Each successful chain ends in saveLogin, which stores the token,
 * fetches business and user info and opens GJMainActivity in a fresh task.
 */
package com.cynevan.help.share.shops.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.LoginEntry;
import com.cynevan.help.share.shops.business.http.req.LoginReq;
import com.cynevan.help.share.shops.business.http.resp.LoginResp;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.CheckUtil;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.view.ClearEditText;
import com.cynevan.help.share.shops.im.utils.ClickUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;
import com.cynevan.help.share.shops.library_network.bean.BooleanTmpResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.security.SecureRandom;

/**
 * @Description 手机号码登录
 */
public class PhoneLoginActivity extends BussinessBaseActivity implements View.OnClickListener {
    /**
     * Used only as a prefix in the business-info error log.
     */
    private static final String TAG = "PhoneLoginActivity";
    private TextView loginTv;
    private TitleLayout titleLayout;
    private ClearEditText phoneEdit, verificationCode;
    private TextView codeTv;
    private String phone, phoneCode;
    /**
     * Used as Message.what values between CutDownTask and the handler; -1 means show the remaining
     * seconds, 0 means the countdown has ended.
     */
    private final int TIME_MINUS = -1;
    private final int TIME_IS_OUT = 0;
    private Handler handler;
    /**
     * Seconds left in the SMS countdown. It is written by the CutDownTask thread and reset by the
     * handler on the main thread, hence volatile.
     */
    private volatile int time = 60;
    /**
     * Mode taken from the launching intent; only "407" and "408" make login send a request.
     */
    private String code = "";
    /**
     * Spinner shown while a login chain runs, and dismissed on each error callback and just before
     * leaving for the main screen.
     */
    private KProgressHUD hud;

    @Override
    public int layoutId() {
        return R.layout.activity_login_phone;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The extra must be present, since the equals calls below and in login run directly on the
        // result.
        code = getIntent().getStringExtra("code");
        loginTv = findViewById(R.id.bt_login);
        titleLayout = findViewById(R.id.phone_login_title);
        // Any value other than "408", including "407", gets the bind-phone title and button text.
        if (!code.equals("408")) {
            titleLayout.setTitle("绑定手机号");
            loginTv.setText("绑定并登录");
        } else {
            titleLayout.setTitle("手机登录");
            loginTv.setText("登录");
        }

        titleLayout.removeTitleUnLine();
        // Being cancellable, the spinner can be hidden with the back key while a request is still
        // running.
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);

        phoneEdit = findViewById(R.id.et_user_phone);

        codeTv = findViewById(R.id.tv_user_code);
        codeTv.setOnClickListener(this);

        loginTv.setOnClickListener(this);

        verificationCode = findViewById(R.id.et_user_code);
        // textWatcher is a field initializer, so it already exists when initView runs. It listens
        // only to the code field, so typing a phone number alone does not restyle the button.
        verificationCode.addTextChangedListener(textWatcher);
        verificationCode.setShowIcon(false);
        // Handles messages sent from the countdown thread. The label and enabled state are changed
        // here rather than in CutDownTask, because CutDownTask runs off the main thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TIME_MINUS:
                        codeTv.setText("剩余时间" + time + "秒");
                        break;
                    case TIME_IS_OUT:
                        codeTv.setEnabled(true);
                        codeTv.setText("点击重发");
                        time = 60;
                        break;
                }
            }
        };

    }

    @Override
    public void reStart() {

    }

    /**
     * Worked example with time at 60: it sends TIME_MINUS (label "60"), sleeps about one second
     * and decrements. The last label shown is 1; then time reaches 0, the loop exits and
     * TIME_IS_OUT re-enables the button and sets time back to 60. TIME_IS_OUT is also sent when
     * the loop stops because the screen is finishing.
     */
    private class CutDownTask implements Runnable {
        @Override
        public void run() {
            // This loop runs on a background thread and changes time (volatile), which the handler
            // reads on the main thread to build the label and resets to 60 on timeout. It stops
            // once the screen is finishing (login done or left).
            while (time > 0 && !isFinishing()) {
                handler.sendEmptyMessage(TIME_MINUS);
                SystemClock.sleep(999);
                time--;
            }
            handler.sendEmptyMessage(TIME_IS_OUT);
        }
    }

    @Override
    public void onClick(View v) {
        // A fast repeat click on the same view id is dropped before any validation or request.
        if (ClickUtils.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.tv_user_code:
                phone = phoneEdit.getText().toString().trim();
                if (!CheckUtil.isMobile(phone)) {
                    ToastUtils.showToastCenter("手机格式不对");
                    return;
                }
                // Stays disabled until the countdown's TIME_IS_OUT message, so only one countdown
                // thread runs at a time.
                codeTv.setEnabled(false);
                LoginReq loginReq = new LoginReq();
                // The phone is stored in the field as well, though login re-reads it from the edit
                // box.
                loginReq.setType("1");
                loginReq.setPhone(phone);

                // The response only produces a toast; neither callback touches the button or the
                // countdown.
                BusinessApi.getCode(loginReq)
                        .subscribe(new ISubscriber<LoginResp>(LoginResp.class) {
                            @Override
                            protected void onError(ApiException e) {
                                LoggerUtil.i(e.getDisplayMessage());
                                ToastUtils.showToastCenter(e.getDisplayMessage());
                            }

                            @Override
                            protected void onSuccess(LoginResp loginResp) {
                                ToastUtils.showToastCenter("验证码已发送");
                            }
                        });
                // The countdown starts as soon as the request is subscribed, whatever its outcome.
                new Thread(new CutDownTask()).start();
                break;
            case R.id.bt_login:
                login();
                break;
            default:
                break;
        }
    }

    /**
     * Checks emptiness and format of the phone, then the code, stopping at the first failure with
     * a toast. It then picks the request chain from the code field.
     */
    public void login() {
        phone = phoneEdit.getText().toString().trim();
        phoneCode = verificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToastCenter("请输入手机号");
            return;
        }
        if (!CheckUtil.isMobile(phone)) {
            ToastUtils.showToastCenter("手机格式不对");
            return;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showToastCenter("请输入验证码");
            return;
        }
        // Shown before branching.
        hud.show();
        if (code.equals("407")) {
            // This branch builds on the request passed in under the "wx" extra, copying the
            // WeChat nickname WXEntryActivity stored into both the bind username and the nickname.
            LoginReq loginReq = (LoginReq) getIntent().getSerializableExtra("wx");
            loginReq.setPhone(phone);
            loginReq.setBindUsername(loginReq.getNickname());
            loginReq.setNickname(loginReq.getNickname());
            loginReq.setPhonecode(phoneCode);

            BusinessApi.loginSignWX(loginReq)
                    .subscribe(new ISubscriber<LoginResp>(LoginResp.class) {
                        @Override
                        protected void onError(ApiException e) {
                            LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                            // Error code "406" from the sign-in call triggers a second call,
                            // loginBindWX, with the same request object. Any other error ends the
                            // chain with a toast.
                            if (e.getErrorCode().equals("406")) {
                                BusinessApi.loginBindWX(loginReq)
                                        .subscribe(new ISubscriber<LoginResp>(LoginResp.class) {
                                            @Override
                                            protected void onError(ApiException e) {
                                                ToastUtils.showToastCenter(e.getDisplayMessage());
                                                hud.dismiss();
                                            }

                                            @Override
                                            protected void onSuccess(LoginResp loginResp) {
                                                LoggerUtil.i("-----OK");
                                                saveLogin(loginResp.getData());
                                            }
                                        });
                            } else {
                                ToastUtils.showToastCenter(e.getDisplayMessage());
                                hud.dismiss();
                            }
                        }

                        @Override
                        protected void onSuccess(LoginResp loginResp) {
                            LoggerUtil.i("-----OK");
                            saveLogin(loginResp.getData());
                        }
                    });
        } else if (code.equals("408")) {
            // A new request carries only the phone, the SMS code and a generated password.
            final LoginReq loginReq = new LoginReq();
            loginReq.setPhone(phone);
            loginReq.setPhonecode(phoneCode);
            loginReq.setBindPassword(randomPassword());//随机初始密码
            BusinessApi.loginReg(loginReq)
                    .subscribe(new ISubscriber<LoginResp>(LoginResp.class) {
                        @Override
                        protected void onError(ApiException e) {
                            LoggerUtil.i(e.getDisplayMessage() + e.getErrorCode());
                            ToastUtils.showToastCenter(e.getDisplayMessage());
                            hud.dismiss();
                        }

                        @Override
                        protected void onSuccess(LoginResp loginResp) {
                            LoggerUtil.i("-----OK");
                            saveLogin(loginResp.getData());
                        }
                    });
        }

    }

    private static String randomPassword() {
        final String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 保存登录令牌，再拉取商户信息和用户信息后进入主页
     */
    private void saveLogin(LoginEntry loginEntry) {
        // When a stored LoginDB exists, only its access token and token type are replaced and its
        // other fields are kept. Otherwise a new LoginDB holding just those two values is saved.
        LoginDB loginDB = MMkvHelper.getInstance().getLogin();
        if (loginDB != null) {
            LoggerUtil.i("老的:" + loginDB.toString());
            LoggerUtil.i("新的:" + loginEntry.toString());
            loginDB.setAccessToken(loginEntry.getAccessToken());
            loginDB.setTokenType(loginEntry.getTokenType());
            MMkvHelper.getInstance().saveLogin(loginDB);
            LoggerUtil.i("保存成功");
        } else {
            LoginDB loginDB1 = new LoginDB();
            LoggerUtil.i("新的1:" + loginEntry.toString());
            loginDB1.setAccessToken(loginEntry.getAccessToken());
            loginDB1.setTokenType(loginEntry.getTokenType());
            MMkvHelper.getInstance().saveLogin(loginDB1);
        }
        // The two info requests run independently. A business-info failure is only logged, and
        // navigation does not wait for this result.
        BusinessApi.getBusinessInfo()
                .subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StoreStatusTmpResp storeStatusTmpResp) {
                        BusinessInfoDB businessInfoDB = storeStatusTmpResp.getData();
                        MMkvHelper.getInstance().saveBusinessInfo(businessInfoDB);
                    }
                });

        // Only this call decides the outcome: an error dismisses the spinner and stays on the
        // screen, while success moves on to GJMainActivity.
        BusinessApi.getUserInfo()
                .subscribe(new ISubscriber<BooleanTmpResp>(BooleanTmpResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        LoggerUtil.e(e.getDisplayMessage());
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        hud.dismiss();
                    }

                    @Override
                    protected void onSuccess(BooleanTmpResp booleanTmpResp) {
                        // A null response or data skips the save but still navigates. Saved user
                        // info is marked checked first.
                        if (booleanTmpResp != null && booleanTmpResp.getData() != null) {
                            UserInfoDB userInfoDB = booleanTmpResp.getData();
                            if (userInfoDB != null) {
                                LoggerUtil.i("登录成功 更新用户信息：" + userInfoDB.getUsername());
                                userInfoDB.setChecked(true);
                                MMkvHelper.getInstance().saveUserInfo(userInfoDB);
                            }
                        }
                        hud.dismiss();
                        Intent intent = new Intent(PhoneLoginActivity.this, GJMainActivity.class);
                        // CLEAR_TASK together with NEW_TASK starts the main screen in a new task
                        // and removes the existing one, so back does not return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                });

    }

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

    /**
     * Swaps the login button background between an active and a default drawable after each edit
     * of the code field.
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
            phone = phoneEdit.getText().toString().trim();
            phoneCode = verificationCode.getText().toString().trim();
            // Both values are trimmed first, so whitespace-only input counts as empty and keeps
            // the default background.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneCode)) {
                Drawable drawable = getResources().getDrawable(R.drawable.login_selector);
                loginTv.setBackground(drawable);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.some_id_login_default);
                loginTv.setBackground(drawable);
            }
        }
    };
}
