/*
 * Lets the store enter an amount, an optional after-sale duration and a unit for one order, then
 * saves them and returns to the QR screen. initView wires up the amount filter, the confirm button
 * and a popup whose RecyclerView lists the units through UnitsAdapter. initData loads those units
 * from the server into the adapter. Picking a row stores the chosen unit and closes the popup.
 * Both clickable views share onClick, which first requires a non-zero amount. It then either opens
 * the popup or sends the price request, and on success hands back to GenerateQrCodeActivity.
 */
package com.cynevan.help.share.shops.business.collection;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.http.entry.AlterSaleUnits;
import com.cynevan.help.share.shops.business.http.req.SetOrderPriceReq;
import com.cynevan.help.share.shops.business.http.resp.AlterSaleUnitsTmpResp;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.CashierInputFilter;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gavin.com.smartpopupwindow.HorizontalPosition;
import com.gavin.com.smartpopupwindow.SmartPopupWindow;
import com.gavin.com.smartpopupwindow.VerticalPosition;

import java.util.List;

public class SetMoneyActivity extends BussinessBaseActivity implements View.OnClickListener {
    private static final String TAG = SetMoneyActivity.class.getSimpleName();
    private SmartPopupWindow smartPopupWindow;
    private View mPopupContentView;
    private boolean useSmartPopup = true;
    private RecyclerView units_re;
    /**
     * Set from the units response in initData, and null until that response arrives.
     */
    private List<AlterSaleUnits> alterSaleUnitsList;
    private UnitsAdapter unitsAdapter;
    private TitleLayout titleLayout;
    private TextView tv_set_money_confirm;
    private EditText et_qr_set_money;
    private LinearLayout lv_select_company;
    /**
     * The unit last picked from the popup; it is null until one is chosen, and then an empty unit
     * code is sent.
     */
    private AlterSaleUnits alterSaleUnits;
    private EditText alter_sale_duration;
    private TextView company_day;
    private TextView company_month;
    private TextView select_company;
    private long orderId;
    @Override
    public int layoutId() {
        return R.layout.activity_set_money;
    }

    @Override
    public void reStart() {

    }

    @Override
    public void initData() {
        // Kept for the price request and passed back to the QR screen; it is 0 when the extra is
        // missing.
        orderId = getIntent().getLongExtra("orderId", 0);
        BusinessApi.getAlterSaleUnits().subscribe(new ISubscriber<AlterSaleUnitsTmpResp>(AlterSaleUnitsTmpResp.class) {
            @Override
            protected void onError(ApiException e) {
                // On failure no units are added to the popup, so none can be picked and a confirm
                // sends an empty unit code.
                ToastUtils.showToastCenter(e.getDisplayMessage());
                LoggerUtil.i(TAG+e.getDisplayMessage()+e.getErrorCode());
            }

            @Override
            protected void onSuccess(AlterSaleUnitsTmpResp resp) {
                // Stored so the popup's click handler can look units up by position.
                alterSaleUnitsList = resp.getData();
                // Appends to whatever rows the adapter already holds, so unitsAdapter must already
                // have been created in initView.
                unitsAdapter.addData(alterSaleUnitsList);
            }
        });
    }

    @Override
    public void initView() {
        titleLayout=findViewById(R.id.set_money_title);
        titleLayout.setTitle("设置金额");
        titleLayout.removeTitleUnLine();
        mPopupContentView = getLayoutInflater().inflate(R.layout.company_popupwindow, null);
        units_re = mPopupContentView.findViewById(R.id.units_re);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        units_re.setLayoutManager(linearLayoutManager);
        unitsAdapter = new UnitsAdapter(R.layout.item_units,alterSaleUnitsList);
        unitsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes alterSaleUnitsList, so a tap reads the unit shown in that row
                // only while the list and the adapter hold the same items in the same order.
                alterSaleUnits=alterSaleUnitsList.get(position);
                select_company.setText(alterSaleUnits.getName());
                // Closing the popup here means one tap both picks the unit and returns the user to
                // the form.
                smartPopupWindow.dismiss();
            }
        });
        units_re.setAdapter(unitsAdapter);
        tv_set_money_confirm=findViewById(R.id.tv_set_money_confirm);
        tv_set_money_confirm.setOnClickListener(this);
        et_qr_set_money=findViewById(R.id.et_qr_set_money);
        CashierInputFilter cashierInputFilter = new CashierInputFilter();
        InputFilter[] filters = {cashierInputFilter};
        et_qr_set_money.setFilters(filters);
        select_company=findViewById(R.id.select_company);

        // Built around mPopupContentView, so the popup shows the unit list inflated above.
        smartPopupWindow = SmartPopupWindow.Builder
                .build(this, mPopupContentView)
                .createPopupWindow();
        lv_select_company=findViewById(R.id.lv_select_company);
        lv_select_company.setOnClickListener(this);
        alter_sale_duration=findViewById(R.id.alter_sale_duration);
    }

    @Override
    public void onClick(View v) {

        // These checks run before the switch, so the unit popup cannot be opened until an amount
        // is entered. Any zero, such as "0", "0.0" or "0.00", is rejected.
        if (TextUtils.isEmpty(et_qr_set_money.getText())){
            ToastUtils.showToastCenter("请输入金额");
            return;
        }
        else if (et_qr_set_money.getText().toString().matches("[0.]+")){
            ToastUtils.showToastCenter("金额不能为0");
            return;
        }
        // Reached only with a valid amount; lv_select_company and tv_set_money_confirm are the
        // only views registered with this listener.
        switch (v.getId()) {
            case R.id.lv_select_company:
                //显示PopupWindow
                if (useSmartPopup) {
                    // Opens the unit list below the unit row, centred on it.
                    smartPopupWindow.showAtAnchorView(lv_select_company, VerticalPosition.BELOW, HorizontalPosition.CENTER);
                }
                break;
            case R.id.tv_set_money_confirm:
                SetOrderPriceReq setOrderPriceReq = new SetOrderPriceReq();
                setOrderPriceReq.setOrderId(orderId);
                // Parses the amount as a double, e.g. "12.50" becomes 12.5. The checks above have
                // already ruled out empty and all-zero text.
                setOrderPriceReq.setTotalPrice(Double.parseDouble(et_qr_set_money.getText().toString()));
                // If no unit has been chosen, an empty code is sent.
                setOrderPriceReq.setAlterSaleUnit(alterSaleUnits!=null ? alterSaleUnits.getCode() : "");
                // An empty duration sends 0, which makes GenerateQrCodeActivity hide its
                // after-sale row; text that is not an int makes Integer.parseInt throw.
                setOrderPriceReq.setAlterSaleDuration(alter_sale_duration.getText().toString()!=null && !alter_sale_duration.getText().toString().isEmpty() ? Integer.parseInt(alter_sale_duration.getText().toString()) : 0);
                hud.show();
                // hud stays up until one of the callbacks dismisses it; on error this screen stays
                // open with the entered values.
                BusinessApi.storeSetOrderPayPrice(setOrderPriceReq).subscribe(new ISubscriber<StringResp>(StringResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        hud.dismiss();
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG+e.getDisplayMessage()+e.getErrorCode());
                    }

                    @Override
                    protected void onSuccess(StringResp resp) {
                        hud.dismiss();
                        // Shows the QR screen for the same order and finishes this one; one that
                        // opened this screen is brought back rather than stacked again.
                        Intent intent = new Intent(SetMoneyActivity.this, GenerateQrCodeActivity.class);
                        intent.putExtra("orderId",orderId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
        }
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
}
