/*
 * Dialog pinned to the bottom for a six-digit payment password, with its whole view tree built in
 * onCreateDialog. Every key press goes through press, which edits the pwd buffer, redraws the six
 * boxes as dots and, once the sixth digit arrives, reports the password to the listener registered
 * through setOnDateSelectedListener.
 */
package com.cynevan.help.share.shops.common.utils.keyboard;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cynevan.help.share.shops.R;

/**
 * 支付密码键盘：六个密码格与数字键盘，输满六位后回调 onPwdCompleted
 */
public class PayDialogFragment extends DialogFragment {
    private static final int LENGTH = 6;
    /**
     * Holds the digits entered so far for the life of the fragment; it is not reset after
     * completion, so the six dots stay until the user deletes.
     */
    private final StringBuilder pwd = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private OnPwdCompletedListener listener;

    public void setOnDateSelectedListener(OnPwdCompletedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.GJDialog);
        // Sizes below are dp values scaled by d: 48 dp at density 3 gives a 144 px title row.
        float d = getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = key("请输入支付密码", 16);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * d)));
        LinearLayout row = new LinearLayout(requireContext());
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = key("", 20);
            boxes[i].setBackgroundColor(Color.parseColor("#F2F2F2"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (44 * d), 1);
            lp.setMargins((int) (2 * d), 0, (int) (2 * d), (int) (12 * d));
            row.addView(boxes[i], lp);
        }
        root.addView(row);
        GridLayout pad = new GridLayout(requireContext());
        pad.setColumnCount(3);
        // Twelve labels in three columns make four rows; the empty label leaves the bottom-left
        // key blank, and press ignores it.
        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        for (final String k : keys) {
            TextView key = key(k, 20);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(k);
                }
            });
            // A column weight of 1 with width 0 makes the three columns share the dialog width
            // equally.
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            lp.width = 0;
            lp.height = (int) (52 * d);
            pad.addView(key, lp);
        }
        root.addView(pad);
        dialog.setContentView(root);
        // The window sits at the bottom of the screen at full width, with a height that fits the
        // content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /** A digit fills the next box; "删除" clears the last one; the sixth digit reports the password. */
    private void press(String k) {
        boolean added = false;
        if (k.equals("删除")) {
            if (pwd.length() > 0) pwd.deleteCharAt(pwd.length() - 1);
        } else if (!k.isEmpty() && pwd.length() < LENGTH) {
            pwd.append(k);
            added = true;
        }
        for (int i = 0; i < LENGTH; i++) boxes[i].setText(i < pwd.length() ? "●" : "");
        // Only an added digit can complete the password, so deletions never report, while deleting
        // one digit and retyping it reports again.
        if (added && pwd.length() == LENGTH && listener != null) listener.onPwdCompleted(pwd.toString());
    }

    private TextView key(String s, int sp) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setTextSize(sp);
        t.setTextColor(Color.parseColor("#222222"));
        t.setGravity(Gravity.CENTER);
        return t;
    }

    public interface OnPwdCompletedListener {
        void onPwdCompleted(String pwd);
    }
}
