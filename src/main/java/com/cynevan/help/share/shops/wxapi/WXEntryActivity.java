/*
 * Receives WeChat OpenSDK callbacks and turns a successful WeChat authorization into an app login.
 * onResume hands the launching intent to the SDK, which calls onResp. An auth code then starts a
 * chain of asynchronous OkHttp requests: the code is exchanged for an access token and openid,
 * those fetch the WeChat profile, and the profile is posted to the app's own loginWX endpoint. A
 * successful login stores tokens and user data in MMKV and opens the main screen. Error codes 406
 * and 407 send the user to phone login with the partly filled request. The loginReq field carries
 * data across these steps.
 */
package com.cynevan.help.share.shops.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.LoginEntry;
import com.cynevan.help.share.shops.business.http.req.LoginReq;
import com.cynevan.help.share.shops.business.http.resp.LoginResp;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.base.db.DB.LoginDB;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;
import com.cynevan.help.share.shops.library_network.bean.BooleanTmpResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;
import com.cynevan.help.share.shops.login.LoginMainActicity;
import com.cynevan.help.share.shops.login.PhoneLoginActivity;
import com.cynevan.help.share.shops.main.GJMainActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Tagged with PhoneLoginActivity's simple name, so log lines from this class appear under that
     * tag.
     */
    private static final String TAG = PhoneLoginActivity.class.getSimpleName();
    private IWXAPI api;
    private static WXEntryActivity wxEntryActivity;
    /**
     * Static, so the latest errCode from any WeChat response stays readable after this activity
     * finishes, through getWx_result_code.
     */
    public static int wx_result_code;

    /**
     * Double-checked locking around a static field: the first caller creates the instance with
     * new, and later callers get that same object.
     */
    public static WXEntryActivity getInstance() {
        if (wxEntryActivity == null) {
            synchronized (WXEntryActivity.class) {
                if (wxEntryActivity == null) {
                    wxEntryActivity = new WXEntryActivity();
                }
            }
        }
        return wxEntryActivity;
    }

    public int getWx_result_code() {
        return wx_result_code;
    }

    /**
     * Creates a fresh IWXAPI for the given context on every call, registers the app id, and stores
     * the result in the api field.
     */
    public IWXAPI getIWXApi(Context context) {
        api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        return api;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK delivers its result through the intent that started this activity. handleIntent
        // parses it and calls back onReq or onResp on this object.
        api = getIWXApi(this);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Recorded before the type check, so cancelled or failed responses and non-auth responses
        // also overwrite the stored code.
        wx_result_code = resp.errCode;
        // type 1 is a login (auth) response
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            //拿到了微信返回的code,立马再去请求access_token
            String code = ((SendAuth.Resp) resp).code;
            getAccessToken(code);
        }

        // Runs for every response, whether or not it succeeded. The token and profile requests
        // started above carry on asynchronously after this activity calls finish().
        Intent intent = new Intent(this, LoginMainActicity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Shared across the asynchronous steps: the code is set in getAccessToken, and the WeChat
     * identity fields are added in getUserInfo before the same object is sent to loginWX.
     */
    LoginReq loginReq = new LoginReq();
    /**
     * Exchanges the one-time auth code with the WeChat OAuth endpoint through a GET that carries
     * appid, secret, code and grant_type as query parameters. On success it passes the token and
     * openid to getUserInfo.
     */
    private void getAccessToken(String code) {
        loginReq.setCode(code);
        StringBuffer loginUrl = new StringBuffer();
        loginUrl.append(ApiUrl.WX_OAUTH_URL + "sns/oauth2/access_token").
                append("?appid=").append("WX_APP_ID_PLACEHOLDER").
                append("&secret=").append("WX_APP_SECRET_PLACEHOLDER").
                append("&code=").append(code).
                append("&grant_type=authorization_code");

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(loginUrl.toString()).get().build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs enqueue callbacks on a background thread, so the toast is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastCenter("微信登录失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                try {
                    // A missing openid or access_token key throws JSONException. That exception is
                    // only printed, so the chain stops without any message to the user.
                    JSONObject jsonObject = new JSONObject(body.string());
                    String openid = (String) jsonObject.get("openid");
                    String access_token = jsonObject.getString("access_token");
                    getUserInfo(access_token, openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Second OAuth step: fetches the WeChat profile for the token and openid, then logs in to the
     * app's own server with it.
     */
    private void getUserInfo(String access_token, String openid) {
        StringBuffer loginUrl = new StringBuffer();
        loginUrl.append(ApiUrl.WX_OAUTH_URL + "sns/userinfo")
                .append("?access_token=")
                .append(access_token)
                .append("&openid=")
                .append(openid);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(loginUrl.toString()).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastCenter("微信登录失败，请重试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(body.string());
                    String headimgurl = (String) jsonObject.get("headimgurl");
                    String nickname = (String) jsonObject.get("nickname");

                    // The openid becomes the uuid. The source string tags this request as coming
                    // from this login path.
                    loginReq.setUuid(openid);
                    loginReq.setSource("wechat_tc_app_b");
                    loginReq.setNickname(nickname);
                    loginReq.setAvatar(headimgurl);

                    // A successful login hands the returned entry to saveLogin, which stores
                    // tokens and loads the profile.
                    BusinessApi.loginWX(loginReq).subscribe(new ISubscriber<LoginResp>(LoginResp.class) {
                        @Override
                        protected void onSuccess(LoginResp loginResp) {
                            LoggerUtil.i("-----OK");
                            saveLogin(loginResp.getData());
                        }

                        @Override
                        protected void onError(ApiException e) {
                            // For 407 and 406, PhoneLoginActivity receives the code and the filled
                            // loginReq, so it can go on with the WeChat identity. Any other code
                            // only shows the server's message.
                            if (e.getErrorCode().equals("407")) {
                                Intent intent=new Intent(WXEntryActivity.this, PhoneLoginActivity.class);
                                intent.putExtra("code","407");
                                intent.putExtra("wx",loginReq);
                                startActivity(intent);
                            }else if(e.getErrorCode().equals("406")){
                                Intent intent = new Intent(WXEntryActivity.this, PhoneLoginActivity.class);
                                intent.putExtra("wx",loginReq);
                                intent.putExtra("code","406");
                                startActivity(intent);
                            }else{
                                ToastUtils.showToastCenter(e.getDisplayMessage());
                            }
                            LoggerUtil.i(e.getDisplayMessage());
                        }

                    });


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Keeps an existing LOGIN_INFO record and overwrites only its access token and token type. If
     * no record exists, it creates one with just those two fields. The record is written before
     * the two follow-up requests below are issued.
     */
    private void saveLogin(LoginEntry entry) {
        MMKV kv = MMKV.defaultMMKV();
        LoginDB loginDB = kv.decodeParcelable("LOGIN_INFO", LoginDB.class);
        if (loginDB != null) {
            LoggerUtil.i("\u8001\u7684:" + loginDB.toString());
            LoggerUtil.i("\u65b0\u7684:" + entry.toString());
            loginDB.setAccessToken(entry.getAccessToken());
            loginDB.setTokenType(entry.getTokenType());
            kv.encode("LOGIN_INFO", loginDB);
            LoggerUtil.i("\u4fdd\u5b58\u6210\u529f");

        } else {
            loginDB = new LoginDB();
            LoggerUtil.i("\u65b0\u76841:" + entry.toString());
            loginDB.setAccessToken(entry.getAccessToken());
            loginDB.setTokenType(entry.getTokenType());
            kv.encode("LOGIN_INFO", loginDB);
        }

        // Runs separately from the user-info request below. Its result only updates stored
        // business info and never affects navigation.
        BusinessApi.getBusinessInfo().subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {
            @Override
            protected void onSuccess(StoreStatusTmpResp storeStatusTmpResp) {
                MMkvHelper.getInstance().saveBusinessInfo(storeStatusTmpResp.getData());
            }

            @Override
            protected void onError(ApiException e) {
                LoggerUtil.i(TAG+e.getDisplayMessage() + e.getErrorCode());
            }
        });
        // The main screen opens only from this onSuccess. A failed user-info request shows a toast
        // and leaves the user where they are.
        BusinessApi.getUserInfo().subscribe(new ISubscriber<BooleanTmpResp>(BooleanTmpResp.class) {
            @Override
            protected void onSuccess(BooleanTmpResp tempData) {
                if (tempData != null && tempData.getData() != null) {
                    UserInfoDB userInfoDB = tempData.getData();
                    if (userInfoDB != null) {
                        LoggerUtil.i("\u767b\u5f55\u6210\u529f \u66f4\u65b0\u7528\u6237\u4fe1\u606f\uff1a" + userInfoDB.getUsername());
                        MMKV kv = MMKV.defaultMMKV();
                        // The profile is marked checked before it is saved under USER_INFO.
                        userInfoDB.setChecked(true);
                        kv.encode("USER_INFO", userInfoDB);
                    }
                }
                // CLEAR_TASK together with NEW_TASK removes the login screens from the back stack,
                // so Back from the main screen does not return to them.
                Intent intent = new Intent(WXEntryActivity.this, GJMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            protected void onError(ApiException e) {
                LoggerUtil.e(e.getDisplayMessage());
                ToastUtils.showToastCenter(e.getDisplayMessage());
            }
        });
    }
}
