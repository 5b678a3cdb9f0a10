/*
 * Confirm dialog built entirely in code rather than from a layout file. onCreate stacks an
 * optional title, the message and a row of two equal-width buttons in a white vertical
 * LinearLayout. Texts are read from fields the setters fill, so they must be set before the first
 * show(). Clicking a button only calls its listener and never dismisses the dialog.
 */
package com.cynevan.help.share.shops.common.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用确认框：标题、内容与确定 / 取消两个按钮
 */
public class GJDialog extends Dialog {
    private String titleStr;
    private String messageStr;
    private String yesStr;
    private String noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public GJDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Overloads Dialog.setTitle(CharSequence) with a String version that only stores the text for
     * the view built in onCreate; the window's own title is not set. A null or empty title leaves
     * out the title row.
     */
    public void setTitle(String title) {
        titleStr = title;
    }

    /**
     * The message row is always added, even when the message is null or empty.
     */
    public void setMessage(String message) {
        messageStr = message;
    }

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
        setCanceledOnTouchOutside(false);
        // 16dp in pixels. At density 2.0 this is 32 px, used as the side and top padding and,
        // multiplied by three, as the button height of 96 px.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, 0);
        if (!TextUtils.isEmpty(titleStr)) {
            root.addView(text(titleStr, 18, Color.parseColor("#222222")));
        }
        root.addView(text(messageStr, 15, Color.parseColor("#666666")));
        LinearLayout buttons = new LinearLayout(getContext());
        // A null caption falls back to 取消 or 确定, while an empty string is kept as is.
        TextView no = text(noStr == null ? "取消" : noStr, 16, Color.parseColor("#999999"));
        TextView yes = text(yesStr == null ? "确定" : yesStr, 16, Color.parseColor("#FF6A00"));
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesOnclick();
                }
            }
        });
        // Width 0 with weight 1 on each button splits the horizontal row evenly, with cancel on
        // the left and confirm on the right.
        buttons.addView(no, new LinearLayout.LayoutParams(0, pad * 3, 1));
        buttons.addView(yes, new LinearLayout.LayoutParams(0, pad * 3, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * setTextSize(float) takes scaled pixels, so size is in sp. Every text view gets centred text
     * and 12dp of bottom padding.
     */
    private TextView text(String s, int size, int color) {
        TextView view = new TextView(getContext());
        view.setText(s);
        view.setTextSize(size);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 0, 0, (int) (12 * getContext().getResources().getDisplayMetrics().density));
        return view;
    }

    public interface onYesOnclickListener {
        void onYesOnclick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
