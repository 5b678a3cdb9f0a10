// Stand-in for Tencent IM TUIKit's LineControllerView (com.tencent.qcloud.tim.uikit.component): a settings row
// with a label (attribute "name"), a content text (attribute "subject") and a nav arrow (attribute "canNav").
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynevan.help.share.shops.R;

/**
 * Builds a white, padded row of a label, grey content and an arrow shown only when canNav, taking
 * its texts from the layout's styled attributes.
 */
public class LineControllerView extends LinearLayout {
    private final TextView name, content, arrow;

    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        name = new TextView(context);
        name.setTextColor(Color.parseColor("#222222"));
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        content = new TextView(context);
        content.setTextColor(Color.parseColor("#888888"));
        addView(content);
        arrow = new TextView(context);
        arrow.setText(" 〉");
        arrow.setTextColor(Color.parseColor("#888888"));
        addView(arrow);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView);
        name.setText(a.getString(R.styleable.LineControllerView_name));
        content.setText(a.getString(R.styleable.LineControllerView_subject));
        setCanNav(a.getBoolean(R.styleable.LineControllerView_canNav, false));
        a.recycle();
    }

    public void setContent(String text) {
        content.setText(text);
    }

    public String getContent() {
        return content.getText().toString();
    }

    public void setCanNav(boolean canNav) {
        arrow.setVisibility(canNav ? VISIBLE : GONE);
    }
}
