/*
 * Builds the account tab of a shop app. On every resume it asks the server for the user's store
 * and fills the page as a merchant (balances, store avatar, name, status) or, if the request
 * fails, as a plain user from the cached UserInfoDB. Taps on informational rows open pages
 * directly. The four merchant-only rows (balance, shop address, frozen money, store status) first
 * fetch the store again and, on failure, branch on the error code: 602 shows a waiting dialog, 601
 * offers to settle, and any other code shows a toast. Every fetch records its outcome through
 * MMkvHelper.setBusinessStatus. The store-status row sends a change request and then reloads the
 * page.
 */
package com.cynevan.help.share.shops.main.mainlist.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cynevan.help.share.shops.GJApplication;
import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.address.ShopAddressInfoActivity;
import com.cynevan.help.share.shops.business.balance.BalanceInfoActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.frozen_thaw.FrozenInfoActivity;
import com.cynevan.help.share.shops.business.http.req.ShopStatusControlReq;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.business.http.resp.TokenTmpResp;
import com.cynevan.help.share.shops.business.personal.ContactUsActivity;
import com.cynevan.help.share.shops.business.personal.PersonalInfoActivity;
import com.cynevan.help.share.shops.business.settled.SettledBeforeActivity;
import com.cynevan.help.share.shops.common.ui.GJDialog;
import com.cynevan.help.share.shops.common.ui.WebViewActivity;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.base.db.DB.UserInfoDB;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.upload.TokenResp;
import com.cynevan.help.share.shops.library_network.utils.ApiUrl;
import com.cynevan.help.share.shops.update.CallUtils;
import com.cynevan.help.share.shops.update.UpdateUtils;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.apache.commons.lang3.StringUtils;

public class MyFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MyFragment";
    private View mBaseView;
    private LinearLayout balanceLinearLayout;
    private LinearLayout frozenMoney;
    private RelativeLayout versionUpdate;
    private ImageView personalSettingIcon;
    private LinearLayout contactUs;
    private TextView Shopbalance;
    private TextView tvFrozenMoney;
    private ImageView personalImage;
    private TextView userName;
    private TextView status_name;
    private ImageView status_img;
    private TextView identity_name;
    private LinearLayout shopAddressLayout;
    private LinearLayout lv_help_center;
    private LinearLayout lv_user_agreement;
    private LinearLayout lv_privacy;
    private KProgressHUD hud;
    private TextView tv_version;
    /**
     * Store id from the latest successful business-info response. The store-status tap overwrites
     * it from its own response before sending the request.
     */
    private Long shopId;
    private LinearLayout lv_store_status;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the page is filled again whenever the tab becomes visible,
        // including after returning from pages opened here.
        initUserInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_personal, container, false);
        initView();
        return mBaseView;
    }

    /**
     * Called only from onCreateView, after mBaseView is inflated. It registers this fragment as
     * click listener on ten rows. The avatar, name, status and identity views get no listener and
     * are written only by initUserInfo.
     */
    public void initView() {
        hud = KProgressHUD.create(getContext())
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        balanceLinearLayout = mBaseView.findViewById(R.id.lt_user_balance);
        shopAddressLayout = mBaseView.findViewById(R.id.shop_address);
        balanceLinearLayout.setOnClickListener(this);
        shopAddressLayout.setOnClickListener(this);
        personalSettingIcon = mBaseView.findViewById(R.id.personal_setting_icon);
        personalSettingIcon.setOnClickListener(this);
        frozenMoney = mBaseView.findViewById(R.id.frozen_money);
        frozenMoney.setOnClickListener(this);
        personalImage = mBaseView.findViewById(R.id.iv_user_image);
        userName = mBaseView.findViewById(R.id.user_name);
        Shopbalance = mBaseView.findViewById(R.id.tv_my_balance);
        tvFrozenMoney = mBaseView.findViewById(R.id.tv_my_frozenMoney);
        contactUs = mBaseView.findViewById(R.id.contact_us);
        contactUs.setOnClickListener(this);
        versionUpdate = mBaseView.findViewById(R.id.version_update);
        versionUpdate.setOnClickListener(this);
        identity_name = mBaseView.findViewById(R.id.identity_name);
        lv_help_center = mBaseView.findViewById(R.id.lv_help_center);
        lv_help_center.setOnClickListener(this);
        status_name = mBaseView.findViewById(R.id.status_name);
        status_img = mBaseView.findViewById(R.id.status_img);
        lv_store_status = mBaseView.findViewById(R.id.lv_store_status);
        lv_store_status.setOnClickListener(this);
        tv_version = mBaseView.findViewById(R.id.tv_version);
        // For example, a version string of 1.2.0 is shown as V1.2.0.
        tv_version.setText("V" + GJApplication.instance().getVersion());
        lv_user_agreement = mBaseView.findViewById(R.id.lv_user_agreement);
        lv_user_agreement.setOnClickListener(this);
        lv_privacy = mBaseView.findViewById(R.id.lv_privacy);
        lv_privacy.setOnClickListener(this);
    }

    private void initUserInfo() {
        // The cached user info is read before the request so both callbacks can fall back to its
        // display name and avatar.
        UserInfoDB userInfoDB = MMkvHelper.getInstance().getUserInfo();
        BusinessApi.getBusinessInfo().subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {

            @Override
            protected void onError(ApiException apiException) {
                // The business flag is stored before the context check, so it is still updated
                // when the answer arrives after the fragment has lost its context.
                MMkvHelper.getInstance().setBusinessStatus(false);
                // Once the tab has left its screen there is no context and nothing to show.
                if (getContext() == null) return;
                // Plain-user view: a fixed identity label, the cached display name and avatar, and
                // the status label and icon hidden.
                identity_name.setText("普通用户");
                userName.setText(userInfoDB.getDisplayname());
                status_name.setVisibility(View.GONE);
                status_img.setVisibility(View.GONE);
                Glide.with(getContext()).load(userInfoDB.getAvatar()).circleCrop().into(personalImage);
                // 602 and 601 are the codes onClick's default branch turns into the
                // pending-application dialog and the settle offer. Here they are silent, other
                // codes show a toast, and every code is logged.
                if (!apiException.getErrorCode().equals("602") && !apiException.getErrorCode().equals("601")) {

                    ToastUtils.showToastCenter(apiException.getDisplayMessage());
                }
                LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
            }

            @Override
            protected void onSuccess(StoreStatusTmpResp response) {
                MMkvHelper.getInstance().setBusinessStatus(true);
                if (getContext() == null) return;
                BusinessInfoDB businessInfoDB = response.getData();
                // Amounts are shown as ￥ followed by their string form; for example, a balance
                // that prints as 12.50 shows as ￥12.50.
                Shopbalance.setText("￥" + businessInfoDB.getBalance().toString());
                tvFrozenMoney.setText("￥" + businessInfoDB.getFrozenMoney().toString());
                // isBlank treats null, empty and whitespace-only URLs alike, so a store without an
                // image falls back to the cached user avatar. Either image is cropped to a circle.
                if (StringUtils.isBlank(businessInfoDB.getImageUrl())) {
                    Glide.with(getContext()).load(userInfoDB.getAvatar()).circleCrop().into(personalImage);
                } else {
                    Glide.with(getContext()).load(businessInfoDB.getImageUrl()).circleCrop().into(personalImage);
                }
                status_name.setText(businessInfoDB.getStatusName());
                status_name.setVisibility(View.VISIBLE);
                userName.setText(businessInfoDB.getStoreName());
                identity_name.setText("商家用户");
                status_img.setVisibility(View.VISIBLE);
                shopId = businessInfoDB.getStoreId();

            }
        });
    }

    /**
     * Opens WebViewActivity with url and title extras. The agreement and privacy rows use it,
     * while the help-center case builds the same intent inline.
     */
    public void toWebActivity(String url, String title) {
        Intent webViewIntent = new Intent(getContext(), WebViewActivity.class);
        webViewIntent.putExtra("url", url);
        webViewIntent.putExtra("title", title);
        getContext().startActivity(webViewIntent);
    }

    @Override
    public void onClick(View v) {
        // Rows with a fixed destination have their own case. The four merchant-only rows have none
        // and fall into default.
        switch (v.getId()) {
            case R.id.contact_us:
                Intent contactUsIntent = new Intent(getContext(), ContactUsActivity.class);
                startActivity(contactUsIntent);
                break;
            case R.id.personal_setting_icon:
                Intent intent = new Intent(getContext(), PersonalInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.version_update:

                // The update helper's success callback only confirms the app is current with a
                // toast; errors are only logged.
                UpdateUtils.getSingleInstance().updateDiy(new CallUtils.Callback() {
                    @Override
                    public void onError(int errorCode, String errInfo) {
                        LoggerUtil.i2("errInfo:" + errInfo);
                    }

                    @Override
                    public void onSuccess() {
                        LoggerUtil.i2("onSuccess:");
                        ToastUtils.showToastCenter("已经是最新版");
                    }
                });
                break;
            case R.id.lv_help_center:
                Intent webViewIntent = new Intent(getContext(), WebViewActivity.class);
                // Page addresses are ApiUrl.WEB_PAGE_URL with a file name appended.
                webViewIntent.putExtra("url", ApiUrl.WEB_PAGE_URL + "help.html");
                webViewIntent.putExtra("title", "帮助中心");
                startActivity(webViewIntent);
                break;
            case R.id.lv_user_agreement:
                toWebActivity(ApiUrl.WEB_PAGE_URL + "agreement.html", "用户协议");
                break;
            case R.id.lv_privacy:
                toWebActivity(ApiUrl.WEB_PAGE_URL + "privacy.html", "隐私协议");
                break;
            default:
                // The store is fetched again at tap time, so the outcome follows the server's
                // current answer, not what the page showed since the last resume.
                BusinessApi.getBusinessInfo().subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {
                    @Override
                    protected void onError(ApiException apiException) {
                        MMkvHelper.getInstance().setBusinessStatus(false);
                        if (getContext() == null) return;
                        // The pending-application dialog's two buttons both just close it.
                        if (apiException.getErrorCode().equals("602")) { //审核中
                            GJDialog gjDialog = new GJDialog(getContext(), R.style.GJDialog);
                            gjDialog.setTitle("");
                            gjDialog.setMessage("你的申请已经提交,请耐心等待");
                            gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
                                @Override
                                public void onYesOnclick() {
                                    gjDialog.dismiss();
                                }
                            });//set up button
                            gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
                                @Override
                                public void onNoClick() {
                                    gjDialog.dismiss();
                                }
                            });//set up button
                            gjDialog.show();
                        } else if (apiException.getErrorCode().equals("601")) {//还不是商家
                            toSettle();
                        } else {
                            ToastUtils.showToastCenter(apiException.getDisplayMessage());
                        }
                        // Logged for every error code, including the two handled above.
                        LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StoreStatusTmpResp response) {
                        MMkvHelper.getInstance().setBusinessStatus(true);
                        if (getContext() == null) return;
                        // v is the tapped view captured from onClick; once the store is confirmed,
                        // its id picks the page. Any other id does nothing here.
                        switch (v.getId()) {
                            case R.id.lt_user_balance:
                                Intent balanceInfoIntent = new Intent(getContext(), BalanceInfoActivity.class);
                                startActivity(balanceInfoIntent);
                                break;
                            case R.id.shop_address:
                                ShopAddressInfoActivity.activityStart(getContext());
                                break;
                            case R.id.frozen_money:
                                Intent frozenMoneyIntent = new Intent(getContext(), FrozenInfoActivity.class);
                                startActivity(frozenMoneyIntent);
                                break;
                            case R.id.lv_store_status:
                                ShopStatusControlReq req = new ShopStatusControlReq();
                                // The request flag is true when the store is currently resting
                                // ("manualRest" or "rest"), and false otherwise. The shop id is taken
                                // from this fresh response too, whether or not initUserInfo has
                                // answered.
                                req.setIsClose(response.getData().getStatusCode().equals("manualRest") || response.getData().getStatusCode().equals("rest"));
                                shopId = response.getData().getStoreId();
                                req.setShopId(shopId);
                                // On success it shows a toast and calls initUserInfo, so the
                                // status label shows the new state. On failure it only shows a
                                // toast and logs.
                                BusinessApi.setShopStatusControl(req).subscribe(new ISubscriber<StringResp>(StringResp.class) {

                                    @Override
                                    protected void onError(ApiException apiException) {
                                        ToastUtils.showToastCenter(apiException.getDisplayMessage());
                                        LoggerUtil.i(apiException.getDisplayMessage() + apiException.getErrorCode());
                                    }

                                    @Override
                                    protected void onSuccess(StringResp response) {
                                        ToastUtils.showToastCenter("修改成功");
                                        initUserInfo();
                                    }
                                });
                                break;
                        }

                    }
                });
        }
    }


    /**
     * Confirming starts the upload-token request and opens SettledBeforeActivity; cancelling just
     * closes the dialog.
     */
    private void toSettle() {
        GJDialog gjDialog = new GJDialog(getContext(), R.style.GJDialog);
        gjDialog.setTitle("");
        gjDialog.setMessage("你还不是商家,是否入驻");
        gjDialog.setYesOnclickListener("确定", new GJDialog.onYesOnclickListener() {
            @Override
            public void onYesOnclick() {
                // getToken returns before the token arrives, so the settle screen can open before
                // the token is cached.
                getToken();
                Intent intent = new Intent(getContext(), SettledBeforeActivity.class);
                startActivity(intent);
                gjDialog.dismiss();
            }
        });//set up button
        gjDialog.setNoOnclickListener("取消", new GJDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                gjDialog.dismiss();
            }
        });//set up button
        gjDialog.show();
    }

    /**
     * Fetches an upload token and caches its data under the TokenResp class name plus "_pictur".
     * On failure it logs and shows a toast instead, and nothing is cached.
     */
    public void getToken() {
        BusinessApi.uploadfileToken().subscribe(new ISubscriber<TokenTmpResp>(TokenTmpResp.class) {
            @Override
            protected void onError(ApiException apiException) {
                LoggerUtil.i(apiException.getMessage());
                ToastUtils.showToastCenter("服务器上传异常");
            }

            @Override
            protected void onSuccess(TokenTmpResp response) {
                // cached for 7 days (in milliseconds)
                RxCacheNetWork.getInstance().put(TokenResp.class.getName() + "_pictur", response.getData(), 604800000);
            }
        });
    }
}
