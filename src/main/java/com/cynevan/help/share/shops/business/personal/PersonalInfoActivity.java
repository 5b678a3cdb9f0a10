/*
 * Shows the signed-in store's phone, name, description, logo and board photo, and lets the owner
 * change them. Each resume fetches the store details again by the store id kept in MMkvHelper, so
 * values changed in PersonalInfoEditActivity appear on return. Tapping a text row opens that edit
 * screen with an edit_type code and the current text. Tapping the logo or board opens
 * PictureSelector, and the picked file comes back through onActivityResult to saveBitmap, which
 * compresses and uploads it and then writes the returned URL into boardUrl or logoUrl with
 * updateStoreDetails. Logging out empties the default MMKV instance and restarts at the login
 * screen.
 */
package com.cynevan.help.share.shops.business.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.db.MMkvHelper;
import com.cynevan.help.share.shops.business.http.entry.StoreInfoEntry;
import com.cynevan.help.share.shops.business.http.req.StoreIdReq;
import com.cynevan.help.share.shops.business.http.req.UpdateStoreInfoReq;
import com.cynevan.help.share.shops.business.http.resp.StoreInfoTmpResp;
import com.cynevan.help.share.shops.business.http.resp.TokenTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.cynevan.help.share.shops.library_network.rxcache.RxCacheNetWork;
import com.cynevan.help.share.shops.library_network.upload.TokenResp;
import com.cynevan.help.share.shops.library_network.upload.TransferUploadObject;
import com.cynevan.help.share.shops.login.LoginMainActicity;
import com.cynevan.help.share.shops.update.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.classic.common.MultipleStatusView;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;
import com.wildma.pictureselector.PictureBean;
import com.wildma.pictureselector.PictureSelector;

import java.io.File;
import java.io.IOException;

public class PersonalInfoActivity extends BussinessBaseActivity implements View.OnClickListener {

    private static final String TAG = "PersonalInfoActivity";
    private TitleLayout titleLayout;
    private Button login_out_bt;
    protected MultipleStatusView mLayoutStatusView;
    private ImageView mini_portrait;
    /**
     * Request code for the logo picker; the board picker uses the literal 21, and onActivityResult
     * tells the two apart only by these values, so they must stay distinct.
     */
    private final int SELECT_REQUEST_PORTAIT_CODE = 22;
    private LineControllerView liaison_wx;
    private LineControllerView phone;
    private LineControllerView shopName;
    private LineControllerView serviceIntroduction;
    /**
     * Set from MMkvHelper in initView; while it is false, initData fetches nothing and the store
     * fields stay as the layout left them.
     */
    private boolean isBusiness;
    private BusinessInfoDB businessInfoDB;
    private RelativeLayout rv_portrait;
    private ImageView shop_photo;
    /**
     * Assigned only in the success callback of queryDetailsApp; saveBitmap takes the store id for
     * its update request from here.
     */
    private StoreInfoEntry storeInfoEntry;
    private LineControllerView liaisonZfb;
    /**
     * 用于记录本次修改的图片，值为1时，更新bill整图
     * 值为2时，更新bill 头像
     */
    private int updateType;
    private LineControllerView liaisonWx;
    /**
     * Holds the URL of the most recent upload, whether it went to the board or the logo.
     */
    private String billBoardUrl;
    /**
     * Created only once getToken succeeds; until then it is null, and saveBitmap uploads nothing.
     */
    private TransferUploadObject transferUploadObject;


    @Override
    public void reStart() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from PersonalInfoEditActivity or from the
        // picture picker, so the shown fields are fetched again after an edit.
        initData();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initData() {

        if(isBusiness){
            // The status view is made visible before the request; onError switches it to its error
            // state and onSuccess to its content.
            mLayoutStatusView.setVisibility(View.VISIBLE);
            businessInfoDB = MMkvHelper.getInstance().getBusinessInfo();
            StoreIdReq storeIdReq = new StoreIdReq();
            // The store id comes from the cached business info, not from an intent extra.
            storeIdReq.setStoreId(businessInfoDB.getStoreId());
            // Shown here and dismissed in both callbacks below.
            hud.show();
            BusinessApi.queryDetailsApp(storeIdReq).subscribe(new ISubscriber<StoreInfoTmpResp>(StoreInfoTmpResp.class) {
                @Override
                protected void onError(ApiException e) {
                    hud.dismiss();
                    mLayoutStatusView.showError();
                    ToastUtils.showToastCenter( e.getDisplayMessage());
                    LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                }

                @Override
                protected void onSuccess(StoreInfoTmpResp resp) {
                    hud.dismiss();
                    mLayoutStatusView.showContent();
                    // Kept so saveBitmap can use its store id when it writes an uploaded image
                    // URL.
                    storeInfoEntry = resp.getData();
                    phone.setContent(storeInfoEntry.getContactPhone());
                    shopName.setContent(storeInfoEntry.getStoreName());
                    serviceIntroduction.setContent(storeInfoEntry.getDescript());
                    // Padding is cleared so the loaded board image fills the view.
                    shop_photo.setPadding(0,0,0,0);
                    // The logo is circle-cropped; the board below is center-cropped with 10-pixel
                    // rounded corners, the same transforms saveBitmap applies after an upload.
                    Glide.with(PersonalInfoActivity.this).load(storeInfoEntry.getLogoUrl()).circleCrop().into(mini_portrait);
                    Glide.with(PersonalInfoActivity.this).load(storeInfoEntry.getBoardUrl())
                        .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                            .into(shop_photo);
                }
            });
        }
    }

    @Override
    public void initView() {
        // The token request is asynchronous; until it succeeds, transferUploadObject stays null
        // and saveBitmap refuses to upload, and if it fails, the activity finishes.
        getToken();
        // initData checks this flag, so it must be set before initData runs.
        isBusiness = MMkvHelper.getInstance().getBusinessStatus();
        titleLayout = findViewById(R.id.user_info_title);
        titleLayout.setTitle("店铺信息");
        titleLayout.removeTitleUnLine();
        mLayoutStatusView = findViewById(R.id.user_info_multipleStatusView);
        rv_portrait = findViewById(R.id.rv_portrait);
        rv_portrait.setOnClickListener(this);
        phone = findViewById(R.id.phone);
        // Each editable row is marked navigable and routed to onClick, which dispatches on the
        // view id.
        phone.setCanNav(true);
        phone.setOnClickListener(this);
        mini_portrait = findViewById(R.id.mini_portrait);
        shopName = findViewById(R.id.shop_name);
        shopName.setCanNav(true);
        shopName.setOnClickListener(this);
        serviceIntroduction = findViewById(R.id.service_introduction);
        serviceIntroduction.setCanNav(true);
        serviceIntroduction.setOnClickListener(this);
        shop_photo = findViewById(R.id.shop_photo);
        shop_photo.setOnClickListener(this);
        login_out_bt = findViewById(R.id.login_out_bt);
        login_out_bt.setOnClickListener(this);

    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_out_bt:
                // clearAll empties the whole default MMKV instance before the login screen opens.
                MMKV.defaultMMKV().clearAll();
                Intent intent = new Intent(this, LoginMainActicity.class);
                // CLEAR_TASK together with NEW_TASK starts the login screen as the root of a fresh
                // task, removing this activity and everything beneath it from the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.phone:
                // edit_type 1, 2 and 3 select phone, shop name and description in
                // PersonalInfoEditActivity; the key edit_contenxt must match the spelling that
                // screen reads.
                Intent intent1 = new Intent(PersonalInfoActivity.this,PersonalInfoEditActivity.class);
                intent1.putExtra("edit_type",1);
                intent1.putExtra("edit_contenxt",phone.getContent());
                startActivity(intent1);
                break;
            case R.id.shop_name:
                Intent intent2 = new Intent(PersonalInfoActivity.this,PersonalInfoEditActivity.class);
                intent2.putExtra("edit_type",2);
                intent2.putExtra("edit_contenxt",shopName.getContent());
                startActivity(intent2);
                break;
            case R.id.rv_portrait:
                // The result of this logo pick arrives in onActivityResult with request code 22.
                PictureSelector.create(this, SELECT_REQUEST_PORTAIT_CODE)
                        .selectPicture(false);
                break;
            case R.id.shop_photo:
                // The board picker uses request code 21, which onActivityResult maps to updateType
                // 1.
                PictureSelector.create(this, 21)
                        .selectPicture(false);
                break;
            case R.id.service_introduction:
                Intent intent3 = new Intent(PersonalInfoActivity.this,PersonalInfoEditActivity.class);
                intent3.putExtra("edit_type",3);
                intent3.putExtra("edit_contenxt",serviceIntroduction.getContent());
                startActivity(intent3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled whenever data is non-null; resultCode is not consulted.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 21) {
            if (data != null) {
                // updateType is set before saveBitmap reads it: picking the board (code 21) gives
                // 1, so the upload writes boardUrl; the logo (code 22) gives 2, which writes
                // logoUrl.
                updateType = 1;
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                try {
                    saveBitmap(pictureBean.getPath());
                } catch (IOException e) {
                    // An IOException here comes from compressing the picked file; the user gets a
                    // toast and nothing is uploaded.
                    e.printStackTrace();
                    ToastUtils.showToastCenter("图片压缩失败");
                }
            }
        }else if(requestCode == SELECT_REQUEST_PORTAIT_CODE){
            if (data != null) {
                updateType = 2;
                PictureBean pictureBean = data.getParcelableExtra("picture_result");
                try {
                    saveBitmap(pictureBean.getPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToastCenter("图片压缩失败");
                }
            }
        }
    }

    /**
     * 获取token
     */
    @SuppressLint("CheckResult")
    public void getToken() {
        BusinessApi.uploadfileToken().subscribe(new ISubscriber<TokenTmpResp>(TokenTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                LoggerUtil.i(e.getMessage());
                ToastUtils.showToastCenter("服务器上传异常");
                // With no token, no upload can happen, so a failure closes the screen.
                finish();

            }

            @Override
            protected void onSuccess(TokenTmpResp resp) {
                // The token is cached under TokenResp's class name plus _pictur for 7 * 24 * 60 *
                // 60 * 1000 = 604,800,000, which fits in an int; the TransferUploadObject below is
                // built with the same pictur suffix.
                RxCacheNetWork.getInstance().put(TokenResp.class.getName()+"_pictur",resp.getData(),7 * 24 * 60 * 60 * 1000);
                transferUploadObject = new TransferUploadObject(PersonalInfoActivity.this,"pictur");

            }
        });
    }

    /**
     * 压缩并上传图片，然后更新店铺信息
     *
     * @throws IOException 压缩失败
     */
    public void saveBitmap(String picturePath) throws IOException {
        // The upload token may still be on its way; nothing can be uploaded before it arrives.
        if (transferUploadObject == null) {
            ToastUtils.showToastCenter("上传准备中，请稍后再试");
            return;
        }
        // The field this upload writes is fixed now, so a later pick cannot redirect it.
        final int type = updateType;
        // The compressed copy gets a name from System.currentTimeMillis, and its path, not the
        // original picture's, is what gets uploaded.
        File file = FileUtils.compressFile(picturePath, System.currentTimeMillis() + "temp.jpg");
        transferUploadObject.transferUploadFile(file.getPath(), new TransferUploadObject.UploadCall() {
            @Override
            public void call(String url) {
                // The temp file is deleted once the upload ends, on success or in callfailed.
                file.delete();
                billBoardUrl = url;
                UpdateStoreInfoReq updateStoreInfoReq = new UpdateStoreInfoReq();
                // The store id comes from the entry stored by the last successful initData fetch.
                updateStoreInfoReq.setStoreId(storeInfoEntry.getStoreId());
                // type is updateType as it was when the upload started; anything other than 1
                // writes logoUrl.
                if(type == 1){
                    updateStoreInfoReq.setUpdateField("boardUrl");
                    updateStoreInfoReq.setUpdateValue(billBoardUrl);
                }else {
                    updateStoreInfoReq.setUpdateField("logoUrl");
                    updateStoreInfoReq.setUpdateValue(billBoardUrl);
                }
                // Each update request carries a single field and value; the error callback
                // dismisses hud and shows the server's message.
                BusinessApi.updateStoreDetails(updateStoreInfoReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        hud.dismiss();
                        ToastUtils.showToastCenter( e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp resp) {
                        ToastUtils.showToastCenter("修改成功");
                        // On success, the new image is loaded straight from the uploaded URL with
                        // the same transforms initData uses, without fetching the store again.
                        if(type == 1){
                            shop_photo.setPadding(0,0,0,0);
                            Glide.with(PersonalInfoActivity.this).load(url)
                                .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(10)))
                                    .into(shop_photo);
                        }else{
                            Glide.with(PersonalInfoActivity.this).load(url).circleCrop().into(mini_portrait);
                        }

                    }
                });
            }

            @Override
            public void callfailed(String errorCode) {
                // The temp file is removed here as well, so a failed upload leaves no compressed
                // copy behind.
                file.delete();
                // Upload failures are reported on the upload thread; the toast needs the main one.
                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToastCenter("errorCode:" + errorCode);
                    }
                });
            }
        });
    }
}
