/*
 * Shows the store's name and address fetched from the server and opens the address editor. On
 * every resume it reads the stored shop record, sends its store id to the store-info API and fills
 * the two text views from the response. The edit button passes the displayed address to
 * ShopEditAddrActivity; when that screen saves and finishes, onResume reloads, so the new address
 * appears.
 */
package com.cynevan.help.share.shops.business.address;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.http.req.StoreIdReq;
import com.cynevan.help.share.shops.business.http.resp.StoreStatusTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.tencent.mmkv.MMKV;

public class ShopAddressInfoActivity extends BussinessBaseActivity {

    private static final String TAG = "ShopAddressInfoActivity";
    private TitleLayout titleLayout;
    private TextView tv_shop_explain;
    private TextView shop_addr;

    public static void activityStart(Context context) {
        Intent intent = new Intent(context, ShopAddressInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume rather than once means returning from the editor refreshes the
        // shown address.
        initData();
    }

    @Override
    public void initData() {
        MMKV mmkv = MMKV.defaultMMKV();
        // Only the store id from the record stored under "SHOP_INFO" is used here.
        BusinessInfoDB businessInfoDB = mmkv.decodeParcelable("SHOP_INFO", BusinessInfoDB.class);
        StoreIdReq storeIdReq = new StoreIdReq();
        storeIdReq.setStoreId(businessInfoDB.getStoreId());
        // Both callbacks dismiss the spinner, so it never outlives the request.
        hud.show();
        BusinessApi.getStoreInfo(storeIdReq).subscribe(new ISubscriber<StoreStatusTmpResp>(StoreStatusTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                hud.dismiss();
                ToastUtils.showToastCenter(e.getDisplayMessage());
                LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
            }

            @Override
            protected void onSuccess(StoreStatusTmpResp resp) {
                hud.dismiss();
                // The fetched record is only displayed; the stored record is left as it is.
                BusinessInfoDB businessInfoDB = resp.getData();
                tv_shop_explain.setText(businessInfoDB.getNickname());
                shop_addr.setText(businessInfoDB.getAddress());
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.activity_shop_address_info;
    }

    @Override
    public void reStart() {

    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.shop_address_title);
        titleLayout.setTitle("我的地址");
        titleLayout.removeTitleUnLine();
        tv_shop_explain = findViewById(R.id.tv_shop_explain);
        shop_addr = findViewById(R.id.shop_addr);
        findViewById(R.id.edit_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopAddressInfoActivity.this, ShopEditAddrActivity.class);
                // The current text is passed along and shown by the editor as a hint.
                intent.putExtra("addr",shop_addr.getText());
               startActivity(intent);
            }
        });
    }
}
