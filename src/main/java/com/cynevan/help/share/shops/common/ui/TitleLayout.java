/*
 * Title bar built entirely in code and usable from XML through the (Context, AttributeSet)
 * constructor. A 48dp FrameLayout holds a back arrow at the start and a centred title, followed by
 * a one-pixel divider. The setters recolour or hide these parts after inflation, and every colour
 * string goes through Color.parseColor.
 */
package com.cynevan.help.share.shops.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 页面标题栏：返回键（关闭当前页面）、居中标题与底部分割线
 */
public class TitleLayout extends LinearLayout {
    private final TextView backKey;
    private final TextView title;
    private final View unLine;
    private final FrameLayout bar;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 48dp in pixels. At density 3.0 this is 144 px, used for the bar height and as the back
        // key's square width and height.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        bar = new FrameLayout(context);
        backKey = new TextView(context);
        backKey.setText("〈");
        backKey.setTextSize(18);
        backKey.setGravity(Gravity.CENTER);
        backKey.setTextColor(Color.parseColor("#222222"));
        backKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen only when the view's context is the Activity itself. With a
                // wrapped context, such as a ContextThemeWrapper, the click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
        bar.addView(backKey, new FrameLayout.LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#222222"));
        // Gravity.CENTER centres the title on the whole bar, not on the space to the right of the
        // back key.
        bar.addView(title, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        unLine = new View(context);
        unLine.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Height 1 is raw pixels, not dp, so the line is one pixel thick on every screen.
        addView(unLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleColor(String color) {
        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for text it cannot parse.
        title.setTextColor(Color.parseColor(color));
    }

    public void setTitleBackColor(String color) {
        bar.setBackgroundColor(Color.parseColor(color));
    }

    public void setBackKeyColor(String color) {
        backKey.setTextColor(Color.parseColor(color));
    }

    public void removeTitleUnLine() {
        unLine.setVisibility(GONE);
    }

    public void hide() {
        // GONE also frees the bar's space in the parent layout, unlike INVISIBLE.
        setVisibility(GONE);
    }
}
