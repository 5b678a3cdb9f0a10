/*
 * Launch screen that gates entry on an agreement flag stored in SharedPreferences, then routes to
 * login or to the main screen. onCreate reads a first-run flag and an agreement flag. If the user
 * has not agreed, AgreementDialog is shown, and its buttons record the choice and then either
 * continue or finish. With agreement stored, a user set for auto-login is logged into the IM
 * module through TUIKit and sent to GJMainActivity on success; otherwise the login screen opens
 * after one second. Both startLogin and startMain finish this activity, so the splash leaves the
 * back stack.
 */
package com.cynevan.help.share.shops.main.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cynevan.help.share.shops.login.LoginMainActicity;
import com.cynevan.help.share.shops.login.UserInfo;
import com.cynevan.help.share.shops.main.AgreementDialog;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * 启动页
 */
public class GJSplashActivity extends Activity {
    private static final String TAG = "GJSplashActivity";

    /**
     * One preferences file holds both flags. A missing first-run key reads as true and a missing
     * agreement key reads as false, so a fresh install counts as a first run that has not yet
     * agreed.
     */
    private static final String SP_NAME    = "bfgj_info";
    private static final String KEY_FIRST_RUN = "is_first_run";
    private static final String KEY_AG_STATUS = "is_agree";

    /**
     * Read once in onCreate and never refreshed, so a Yes click that saves true does not re-run
     * the automatic branch; the click handler navigates itself.
     */
    private boolean isAgree;
    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the launcher starts this activity while the app's task already exists and this is not
        // its root, finishing here returns the user to that task instead of running the splash
        // again.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        mUserInfo = UserInfo.getInstance();

        boolean isFirst = isFirstRun(this);
        //变量定义
        final AgreementDialog agreementDialog = new AgreementDialog(GJSplashActivity.this);
        // Back presses and outside touches cannot dismiss the dialog, so the user must press one
        // of its buttons.
        agreementDialog.setCancelable(false);
        //首次进入，显示协议
        if (isFirst) {
            // The first-run flag is cleared before the user answers, so the next launch is no
            // longer a first run even if nothing was chosen; the agreement flag still decides the
            // gate.
            saveFirstRun(GJSplashActivity.this);
            agreementDialog.setYesOnclickListener(new AgreementDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    saveAgreementStatus(GJSplashActivity.this, true);
                    agreementDialog.dismiss();
                }
            });
            agreementDialog.setNoOnclickListener(new AgreementDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    saveAgreementStatus(GJSplashActivity.this, false);
                    GJSplashActivity.this.finish();
                }
            });
            agreementDialog.show();
        }

        // On a fresh install isFirst is true and isAgree is false, so the automatic branch at the
        // end is skipped and the screen only moves on from a dialog button.
        isAgree = isAgree(this);
        //判断是否同意过私密协议
        if(!isAgree) {
            agreementDialog.setYesOnclickListener(new AgreementDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    saveAgreementStatus(GJSplashActivity.this, true);
                    agreementDialog.dismiss();
                    startLogin();
                }
            });
            agreementDialog.setNoOnclickListener(new AgreementDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    // Storing false keeps the gate closed, so the dialog appears again on the next
                    // launch.
                    saveAgreementStatus(GJSplashActivity.this, false);
                    GJSplashActivity.this.finish();
                }
            });
            agreementDialog.show();
        }

        if(isAgree){
            // Auto-login needs a non-null UserInfo singleton with isAutoLogin true. Otherwise a
            // main-looper Handler opens the login screen after 1000 ms.
            if (mUserInfo != null && mUserInfo.isAutoLogin()) {
                login();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startLogin();
                    }
                },1000);
            }
        }
    }

    /**
     * Passes the stored user id and signature to TUIKit.login. On success it opens the main
     * screen; on error it posts startLogin to the UI thread and logs the code and message.
     */
    private void login() {
        // IM模块登录
        TUIKit.login(mUserInfo.getUserId(), mUserInfo.getUserSig(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                startMain();
            }

            @Override
            public void onError(String module, final int errCode, final String errMsg) {
                GJSplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLogin();
                    }
                });
                Log.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
            }
        });
    }

    private void startLogin() {
        startActivity(new Intent(GJSplashActivity.this, LoginMainActicity.class));
        finish();
    }

    /**
     * 判断是否是首次运行
     *
     * @param context
     */
    public boolean isFirstRun(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_FIRST_RUN, true);
    }

    private void saveFirstRun(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is stored before the dialog can be answered.
        preferences.edit().putBoolean(KEY_FIRST_RUN, false).commit();
    }

    /**
     * 判断是否同意过协议
     *
     * @param context
     */
    public boolean isAgree(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(KEY_AG_STATUS, false);
    }

    private void saveAgreementStatus(Context context, boolean isAgree) {
        SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(KEY_AG_STATUS, isAgree).commit();
    }

    private void startMain() {
        Intent intent = new Intent(GJSplashActivity.this, GJMainActivity.class);
        // CLEAR_TOP brings an existing GJMainActivity to the front, clearing any activities above
        // it, and the finish that follows removes the splash.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
