/*
 * Lets the user replace the store address. Tapping the address row opens LocationAddressActivity
 * for a result; the returned BusinessInfoDB is copied into an EditAddressReq and its address is
 * shown. Saving sends that request to the server and closes the screen on success, while the
 * address from the caller appears only as a hint.
 */
package com.cynevan.help.share.shops.business.address;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.http.req.EditAddressReq;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;

public class ShopEditAddrActivity extends BussinessBaseActivity implements View.OnClickListener {

    private static final String TAG = "ShopEditAddrActivity";
    private TitleLayout address_edit_title;
    private TextView tv_addr_content;
    private RelativeLayout rv_addr_content;
    private TextView tv_edit_addr_save;
    /**
     * Null until a picked location comes back; the save branch checks it.
     */
    private EditAddressReq editAddressReq;
    private String shop_addr;


    @Override
    public int layoutId() {
        return R.layout.activity_addreess_edit;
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
    public void initData() {
        Intent intent = getIntent();
        shop_addr = intent.getStringExtra("addr");
        // Shown as a hint, so the old address is visible only until a new one is set as text.
        tv_addr_content.setHint(shop_addr);
    }

    @Override
    public void initView() {
        address_edit_title = findViewById(R.id.address_edit_title);
        address_edit_title.removeTitleUnLine();
        address_edit_title.setTitle("编辑地址");
        tv_addr_content = findViewById(R.id.tv_addr_content);
        rv_addr_content = findViewById(R.id.rv_addr_content);
        rv_addr_content.setOnClickListener(this);
        tv_edit_addr_save = findViewById(R.id.tv_edit_addr_save);
        tv_edit_addr_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv_addr_content:
                Intent intent = new Intent(this, LocationAddressActivity.class);
                // The same code is matched in onActivityResult.
                startActivityForResult(intent, LocationAddressActivity.REQUEST_LOCATION);
                break;
            case R.id.tv_edit_addr_save:
                // editAddressReq is set only after a location is picked; until then there is
                // nothing to save.
                if (editAddressReq == null) {
                    ToastUtils.showToastCenter("请选择地址");
                    return;
                }
                // Each tap sends one request; on failure the screen stays open with the picked
                // address so the user can try again.
                BusinessApi.editStoreAddress(editAddressReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage() + e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp resp) {
                        ToastUtils.showToastCenter("修改成功");
                        finish();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the request code only; backing out of the picker gives null data, which
        // returns early and keeps any earlier pick.
        switch (requestCode) {
            case LocationAddressActivity.REQUEST_LOCATION:
                if (data == null) {
                    return;
                }
                BusinessInfoDB businessInfoDB = data.getParcelableExtra("businessInfoDB");
                // A new request is built on each pick, so the last pick wins; street is filled
                // only for nearby places, since a suggestion pick never sets it.
                editAddressReq = new EditAddressReq();
                editAddressReq.setAddress(businessInfoDB.getAddress());
                editAddressReq.setCity(businessInfoDB.getCity());
                editAddressReq.setArea(businessInfoDB.getStoreArea());
                editAddressReq.setStreet(businessInfoDB.getStreet());
                editAddressReq.setProvince(businessInfoDB.getProvince());
                editAddressReq.setLat(businessInfoDB.getLatitude());
                editAddressReq.setLon(businessInfoDB.getLongitude());
                tv_addr_content.setText(businessInfoDB.getAddress());
                break;
        }
    }

}
