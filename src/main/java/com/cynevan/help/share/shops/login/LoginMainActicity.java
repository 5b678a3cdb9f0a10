/*
 * Serves as the login entry screen. On creation it checks MMKV for stored login and user records,
 * and if both exist it opens the main screen in a fresh task. Otherwise it offers phone login,
 * WeChat login, and links to the agreement and privacy pages. The two login buttons go through an
 * OnClickCheckLoginDoubeListener, while the two text links use this activity's own onClick. WeChat
 * login shows a spinner and sends an auth request through the shared WXEntryActivity instance,
 * which onResume later queries for a cancel result.
 */
package com.cynevan.help.share.shops.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.common.ui.WebViewActivity;
import com.cynevan.help.share.shops.common.utils.OnClickCheckLoginDoubeListener;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.cynevan.help.share.shops.wxapi.WXEntryActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

public class LoginMainActicity extends Activity implements View.OnClickListener {

    private final static String TAG = "LoginMainActicity";
    private LinearLayout ltPhoneLogin, ltWxLogin;
    private TextView tv_agreement, private_content;
    protected KProgressHUD hud;


    /**
     * Handles only the two login buttons, through onNoDoubleClick rather than onClick.
     */
    OnClickCheckLoginDoubeListener onClickCheckLoginDoubeListener =
        new OnClickCheckLoginDoubeListener() {
            @Override
            public void onNoDoubleClick(View v) {
                switch (v.getId()) {
                    case R.id.lt_phone_login:
                        Intent intent = new Intent(LoginMainActicity.this,
                            PhoneLoginActivity.class);
                        intent.putExtra("code", "408");
                        startActivity(intent);
                        break;
                    case R.id.lt_wx_login:

                        wxLogin();

                        break;
                    default:
                        break;
                }

            }
        };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_login);
        // The light status bar flag needs Marshmallow (API 23) or later; older devices keep the
        // theme's dark orange bar with its light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Built once here because wxLogin shows it and onStop, onDestroy and onResume all call
        // dismiss on it. Because it is cancellable, the user can also close it.
        hud = KProgressHUD.create(this)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setCancellable(true)
            .setAnimationSpeed(2)
            .setDimAmount(0.5f);

        // initData runs after the views are wired, so the layout and listeners are in place even
        // when it forwards a logged-in user at once.
        initView();
        initData();

    }

    private void initView() {

        ltPhoneLogin = findViewById(R.id.lt_phone_login);
        ltPhoneLogin.setOnClickListener(onClickCheckLoginDoubeListener);

        ltWxLogin = findViewById(R.id.lt_wx_login);
        ltWxLogin.setOnClickListener(onClickCheckLoginDoubeListener);

        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setOnClickListener(this);

        private_content = findViewById(R.id.private_content);
        private_content.setOnClickListener(this);


    }

    private void initData() {
        MMKV kv = MMKV.defaultMMKV();
        // Both records must decode; if either key is absent the result is null and the user stays
        // on this screen.
        LoginDB loginDB = kv.decodeParcelable("LOGIN_INFO", LoginDB.class);
        UserInfoDB userInfoDB = kv.decodeParcelable("USER_INFO", UserInfoDB.class);
        // already logged in: go straight to the main screen
        if (loginDB != null && userInfoDB != null) {
            Intent intent = new Intent(this, GJMainActivity.class);
            // CLEAR_TASK only works together with NEW_TASK. Combined, they drop this login screen
            // from the back stack, so pressing back on the main screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    private void wxLogin() {
        // Uses the same WXEntryActivity instance that onResume reads the auth result from.
        IWXAPI wxapi = WXEntryActivity.getInstance().getIWXApi(this);
        // Without the WeChat app, the code shows a toast and skips both the spinner and the
        // request.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.toastLongMessage("您还未安装微信客户端");
        } else {
            // Once sendReq opens WeChat, this activity stops, and onStop dismisses the spinner.
            hud.show();
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state string comes back with the auth response, so the reply can be matched to
            // this request.
            req.state = "wechat_sdk_demo_test";
            wxapi.sendReq(req);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the login screen, and the event is still passed on to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // The switch has no default case, so clicks from any other view do nothing. Both links
        // open WebViewActivity with a page under WEB_PAGE_URL and a title: user agreement or
        // privacy policy.
        switch (v.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent(LoginMainActicity.this, WebViewActivity.class);
                intent.putExtra("url", ApiUrl.WEB_PAGE_URL + "agreement.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
                break;
            case R.id.private_content:
                Intent intent1 = new Intent(LoginMainActicity.this, WebViewActivity.class);
                intent1.putExtra("url", ApiUrl.WEB_PAGE_URL + "privacy.html");
                intent1.putExtra("title", "隐私政策");
                startActivity(intent1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing in both onStop and onDestroy keeps the spinner from outliving the activity.
        hud.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        hud.dismiss();
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Only a user-cancel code from the shared WXEntryActivity dismisses the spinner here; any
        // other code leaves it as it is.
        if (WXEntryActivity.getInstance().getWx_result_code() == BaseResp.ErrCode.ERR_USER_CANCEL) {
            hud.dismiss();
        }
        super.onResume();
    }


}
