/*
 * Dialog that shows the agreement layout and forwards taps on its agree and disagree buttons to
 * listeners the caller sets. Each click reads its listener field at the moment of the tap, so
 * listeners may be set before or after the dialog is shown. A button whose listener is unset does
 * nothing.
 */
package com.cynevan.help.share.shops.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cynevan.help.share.shops.R;

/**
 * 首次启动的用户协议与隐私政策弹窗：同意 / 不同意
 */
public class AgreementDialog extends Dialog {
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public AgreementDialog(Context context) {
        super(context, R.style.GJDialog);
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // A touch outside does not dismiss the dialog, but the back key can still cancel it.
        // Neither button dismisses the dialog by itself; the listeners must do that.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.agreement_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        findViewById(R.id.agreement_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
