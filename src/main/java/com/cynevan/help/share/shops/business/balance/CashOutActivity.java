/*
 * Lets a store withdraw part of its balance. initView reads the maximum from the "currentBalance"
 * intent extra. initData loads the withdrawal rules to set the fee percentage and the minimum net
 * amount. The confirm button computes the fee, checks both limits and shows a confirmation dialog;
 * on yes it sends the withdrawal request and closes the screen on success. The fee and minimum
 * stay 0 until the rules response arrives, so a confirm before then is checked against a zero fee
 * and no minimum.
 */
package com.cynevan.help.share.shops.business.balance;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;
import com.cynevan.help.share.shops.business.BusinessApi;
import com.cynevan.help.share.shops.business.base.BussinessBaseActivity;
import com.cynevan.help.share.shops.business.db.BusinessInfoDB;
import com.cynevan.help.share.shops.business.http.entry.WithdrawalRulEntry;
import com.cynevan.help.share.shops.business.http.req.WithdrawApplyReq;
import com.cynevan.help.share.shops.business.http.resp.WithdrawalRulResp;
import com.cynevan.help.share.shops.common.ui.CashOutDialog;
import com.cynevan.help.share.shops.common.ui.TitleLayout;
import com.cynevan.help.share.shops.common.utils.ToastUtils;
import com.cynevan.help.share.shops.common.utils.keyboard.PayDialogFragment;
import com.cynevan.help.share.shops.library_log.LoggerUtil;
import com.cynevan.help.share.shops.library_network.bean.StringResp;
import com.cynevan.help.share.shops.library_network.exception.ApiException;
import com.cynevan.help.share.shops.library_network.observer.ISubscriber;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.component.LineControllerView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CashOutActivity extends BussinessBaseActivity implements View.OnClickListener {
    private static final String TAG = CashOutActivity.class.getSimpleName();
    private TitleLayout titleLayout;
    private LineControllerView mCashway;
    private LineControllerView mPayAccount;
    private TextView mCashOutAll;
    private EditText cash_out_money;
    private TextView max_cash_out_balance;
    /**
     * Upper limit for the typed amount, taken from the intent.
     */
    private double maxCashOutBalance;
    private Button confirm_cash_out_bt;
    private List<WithdrawalRulEntry> withdrawalRulRespList = new ArrayList<>();
    private double minCashOutMoney;
    private CashOutDialog cashOutDialog;
    /**
     * Whole-number fee percentage from the "serviceCharge" rule, such as 6 for 6 percent.
     */
    private int cashOutproportion;
    private LineControllerView mCashOutMoney;
    private BusinessInfoDB businessInfoDB;


    @Override
    public boolean fitsSystemWindows() {
        return true;
    }

    @Override
    public int layoutId() {
        return R.layout.activity_cash_out;
    }

    @Override
    public boolean fullScreen() {
        return false;
    }

    @Override
    public boolean statusBarDarkFont() {
        return true;
    }

    @Override
    public void reStart() {

    }

    @Override
    public void initData() {
        // The cached shop record supplies the store id that the withdrawal request carries.
        businessInfoDB = MMKV.defaultMMKV().decodeParcelable("SHOP_INFO", BusinessInfoDB.class);
        hud.show();
        BusinessApi.queryWithdrawalRul()
                .subscribe(new ISubscriber<WithdrawalRulResp>(WithdrawalRulResp.class) {
                    @Override
                    protected void onError(ApiException e) {
                        hud.dismiss();
                        ToastUtils.showToastCenter(e.getDisplayMessage());
                        LoggerUtil.i(TAG + e.getDisplayMessage());
                    }

                    @Override
                    protected void onSuccess(WithdrawalRulResp result) {
                        hud.dismiss();
                        // Only the "serviceCharge" and "minAmount" codes are read and other
                        // entries are skipped. If a code appears twice, the later entry wins.
                        withdrawalRulRespList = result.getData();
                        for (WithdrawalRulEntry withdrawalRulEntry : withdrawalRulRespList) {
                            if (withdrawalRulEntry.getRulCode().equals("serviceCharge")) {
                                cashOutproportion = withdrawalRulEntry.getRulValue();
                            }
                            if (withdrawalRulEntry.getRulCode().equals("minAmount")) {
                                // minCashOutMoney stays 0, meaning no minimum, until this rule
                                // arrives.
                                minCashOutMoney = Double.valueOf(withdrawalRulEntry.getRulValue());
                            }
                        }
                    }
                });
    }

    @Override
    public void initView() {
        // getDoubleExtra returns 0 when the extra is absent, and then any positive amount fails
        // the maximum check.
        maxCashOutBalance = getIntent().getDoubleExtra("currentBalance", 0);

        titleLayout = findViewById(R.id.cash_out_title);
        titleLayout.setTitle("提现");
        titleLayout.removeTitleUnLine();

        mCashway = findViewById(R.id.cash_way);
        mCashway.setCanNav(true);
        mCashway.setContent("微信");
        mCashway.setOnClickListener(this);

        mPayAccount = findViewById(R.id.pay_account);
        mPayAccount.setCanNav(true);
        mPayAccount.setContent("微信");
        mPayAccount.setOnClickListener(this);

        mCashOutAll = findViewById(R.id.cash_out_all);
        mCashOutAll.setOnClickListener(this);

        cash_out_money = findViewById(R.id.cash_out_money);

        confirm_cash_out_bt = findViewById(R.id.confirm_cash_out_bt);
        confirm_cash_out_bt.setOnClickListener(this);

        max_cash_out_balance = findViewById(R.id.max_cash_out_balance);
        max_cash_out_balance.setText(Double.toString(maxCashOutBalance));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cash_out_all:
                // Fills the field with the whole balance. The fee is still taken from this amount
                // at confirm time, so the net payout is less than the balance.
                cash_out_money.setText(Double.toString(maxCashOutBalance));
                break;
            case R.id.confirm_cash_out_bt:
                // An empty field is ignored silently. Any other text goes straight to new
                // BigDecimal, which throws NumberFormatException if the text is not a decimal
                // number.
                if (TextUtils.isEmpty(cash_out_money.getText().toString())) return;
                BigDecimal cashOutAmount = new BigDecimal(cash_out_money.getText().toString());
                BigDecimal hundred = new BigDecimal(100);
                BigDecimal feePercent = new BigDecimal(cashOutproportion);
                // Turns the percent into a rate with two decimals. Because the percentage is an
                // int this is exact, so 6 becomes 0.06.
                BigDecimal feeRate = feePercent.divide(hundred, 2, BigDecimal.ROUND_HALF_UP);
                // The fee is the amount times the rate, rounded half-up to cents. At 6 percent,
                // 100 gives 6.00, and 33.33 gives 1.9998, which rounds to 2.00.
                Double serviceFee = cashOutAmount.multiply(feeRate).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                BigDecimal serBig = new BigDecimal(serviceFee);
                // The minimum applies to the net payout after the fee. With a minimum of 10 and a
                // 6 percent fee, typing 10 gives 10 - 0.60 = 9.40, which is refused.
                if (TextUtils.isEmpty(cash_out_money.getText().toString()) || cashOutAmount.subtract(serBig).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() < minCashOutMoney) {
                    ToastUtils.showToastCenter("最小提现金额为" + minCashOutMoney + "元-(扣除手续费后)");
                    return;
                }
                // The maximum is checked against the gross typed amount, before the fee comes off,
                // so the whole withdrawal including the fee must fit in the balance.
                if (Double.parseDouble(cash_out_money.getText().toString()) > maxCashOutBalance) {
                    ToastUtils.showToastCenter("您没有这么多哦");
                    return;
                }
                cashOutDialog = new CashOutDialog(this, R.style.GJDialog);
                // The dialog shows the net amount the store receives, computed the same way as in
                // the minimum check.
                cashOutDialog.setCashOutMoney("￥ " + cashOutAmount.subtract(serBig).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                // This shows the whole percentage, such as 6, followed by a percent sign.
                cashOutDialog.setProportionStr(feePercent + "%");
                cashOutDialog.setServiceCarge("￥ " + serviceFee);
                cashOutDialog.setYesOnclickListener("确定", new CashOutDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        // The request sends the gross amount as totalPrice and the fee separately
                        // as servicePrice. Both values were captured when the dialog was built.
                        WithdrawApplyReq withdrawApplyReq = new WithdrawApplyReq();
                        withdrawApplyReq.setAppId("YOUR_WECHAT_APP_ID");
                        withdrawApplyReq.setServicePrice(serviceFee);
                        withdrawApplyReq.setStoreId(businessInfoDB.getStoreId());
                        withdrawApplyReq.setTotalPrice(cashOutAmount.doubleValue());
                        // The dialog is dismissed right after the request is sent, without waiting
                        // for the result. Success closes the activity, while an error only shows a
                        // toast and leaves the user on this screen.
                        BusinessApi.withdrawalApply(withdrawApplyReq)
                                .subscribe(new ISubscriber<StringResp>(StringResp.class) {
                                    @Override
                                    protected void onError(ApiException e) {
                                        ToastUtils.showToastCenter(e.getDisplayMessage());
                                        LoggerUtil.i(TAG + e.getDisplayMessage());
                                    }

                                    @Override
                                    protected void onSuccess(StringResp result) {
                                        ToastUtils.showToastCenter("提现成功");
                                        finish();
                                    }
                                });
                        cashOutDialog.dismiss();
                    }
                });
                cashOutDialog.setNoOnclickListener("取消", new CashOutDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        cashOutDialog.dismiss();
                    }
                });
                cashOutDialog.show();
                break;
            default:
                break;
        }
    }


    public void confirmCashOut(View view) {
        PayDialogFragment payDialogFragment = new PayDialogFragment();
        payDialogFragment.setOnDateSelectedListener(new PayDialogFragment.OnPwdCompletedListener() {
            @Override
            public void onPwdCompleted(String pwd) {
                payDialogFragment.dismiss();
            }
        });
        payDialogFragment.show(getSupportFragmentManager(), "payFragment");
    }
}
