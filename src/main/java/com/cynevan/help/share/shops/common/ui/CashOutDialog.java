/*
 * Withdrawal confirmation dialog. Callers set three display strings, the button captions and two
 * listeners, and onCreate copies them into the inflated layout. Pressing a button only calls its
 * listener: neither button closes the dialog, and touching outside does not cancel it.
 */
package com.cynevan.help.share.shops.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;

/**
 * 提现确认框：到账金额、手续费率与手续费，确定 / 取消两个按钮
 */
public class CashOutDialog extends Dialog {
    private String cashOutMoney;
    private String proportionStr;
    private String serviceCarge;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public CashOutDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * This and the other text setters only take effect if called before onCreate, that is before
     * the first show(); later calls change nothing on screen.
     */
    public void setCashOutMoney(String cashOutMoney) {
        this.cashOutMoney = cashOutMoney;
    }

    public void setProportionStr(String proportionStr) {
        this.proportionStr = proportionStr;
    }

    public void setServiceCarge(String serviceCarge) {
        this.serviceCarge = serviceCarge;
    }

    /**
     * A null caption keeps the layout's own button text. A null listener leaves the button doing
     * nothing.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cash_out);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.cash_out_dialog_money)).setText(cashOutMoney);
        ((TextView) findViewById(R.id.cash_out_dialog_proportion)).setText(proportionStr);
        ((TextView) findViewById(R.id.cash_out_dialog_service)).setText(serviceCarge);
        TextView yes = findViewById(R.id.cash_out_dialog_yes);
        TextView no = findViewById(R.id.cash_out_dialog_no);
        if (yesStr != null) yes.setText(yesStr);
        if (noStr != null) no.setText(noStr);
        // The listener fields are read on each click, so a listener set after the dialog is shown
        // still works, unlike a caption set at that point.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) yesOnclickListener.onYesOnclick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) noOnclickListener.onNoClick();
            }
        });
    }

    /**
     * Called when the confirm button is pressed; any dismissing is left to the implementation.
     */
    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    /**
     * Called when the cancel button is pressed.
     */
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
