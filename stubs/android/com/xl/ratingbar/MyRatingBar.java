/*
 * Stand-in for MyRatingBar (not served by a registry): a row of five stars, the first `star` of
 * them filled (a half star rounds up).
 */
package com.xl.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyRatingBar extends LinearLayout {
    private static final int COUNT = 5;
    private float star;

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < COUNT; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = size / 4;
            addView(new ImageView(context), lp);
        }
        setStar(0);
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(COUNT, star));
        for (int i = 0; i < COUNT; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i < Math.ceil(this.star) ? Color.parseColor("#FFB400") : Color.parseColor("#DDDDDD"));
            ((ImageView) getChildAt(i)).setImageDrawable(d);
        }
    }

    public float getStar() {
        return star;
    }
}
