/*
 * Shows the store's frozen balance. initView styles a white title bar and finds the balance
 * TextView. initData then reads the saved shop record from MMKV, sends its store id to
 * BusinessApi.cityStoreBalance, and writes the returned frozen amount into that TextView. The
 * progress hud is shown before the request and dismissed on both success and error. The success
 * callback writes to the TextView that initView assigns, so initView has to run before the
 * response arrives.
 */
package com.cynevan.help.share.shops.business.frozen_thaw;

import android.view.View;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.evaluateion.EvaluationActivity;
import com.cynevan.help.share.shops.business.http.req.OrderIdReq;
import com.cynevan.help.share.shops.business.http.resp.StoreBalanceTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.tencent.mmkv.MMKV;

public class FrozenInfoActivity extends BussinessBaseActivity implements View.OnClickListener {

    private static final String TAG = EvaluationActivity.class.getSimpleName();
    private TextView frozen_info_balance;
    private TitleLayout titleLayout;
    /**
     * Holds the last frozen amount from the server; it stays null until a request succeeds.
     */
    private Double frozenBalance;

    @Override
    public boolean fitsSystemWindows() {
        return false;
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
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        titleLayout = findViewById(R.id.frozen_info_title);
        titleLayout.setTitle("冻结金额");
        titleLayout.setTitleColor("#FFFFFF");
        titleLayout.setBackKeyColor("#FFFFFF");
        titleLayout.removeTitleUnLine();
        frozen_info_balance = findViewById(R.id.frozen_info_balance);
    }

    @Override
    public void initData() {
        // Reads the shop record stored under the "SHOP_INFO" key. The next lines dereference it,
        // so the record must already be saved before this screen loads its data.
        BusinessInfoDB businessInfoDB = MMKV.defaultMMKV().decodeParcelable("SHOP_INFO",BusinessInfoDB.class);
        OrderIdReq orderIdReq = new OrderIdReq();
        // The store id travels in the request's orderId field, because OrderIdReq is the request
        // type this call takes.
        orderIdReq.setOrderId(businessInfoDB.getStoreId());
        hud.show();
        BusinessApi.cityStoreBalance(orderIdReq).subscribe(new ISubscriber<StoreBalanceTmpResp>(StoreBalanceTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                // The hud is dismissed in both callbacks, so a failed request does not leave it
                // covering the screen.
                hud.dismiss();
                ToastUtils.showToastCenter(e.getDisplayMessage());
                LoggerUtil.i(TAG + e.getDisplayMessage());
            }

            @Override
            protected void onSuccess(StoreBalanceTmpResp storeBalanceTmpResp) {
                hud.dismiss();
                // The amount comes from the response's data block. Double.toString shows it as is,
                // for example 12.5 as "12.5" and 100 as "100.0".
                frozenBalance=storeBalanceTmpResp.getData().getFrozenMoney();
                frozen_info_balance.setText(frozenBalance.toString());
            }
        });
    }

    @Override
    public int layoutId() {
        return R.layout.activity_balance_frozen_info;
    }

    @Override
    public void reStart() {

    }
}
