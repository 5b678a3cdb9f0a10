/*
 * Image view that draws a red badge over its top-right corner after the image itself; setShow and
 * setMsgNum store their state and invalidate, so onDraw repaints with it.
 */
package com.cynevan.help.share.shops.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 右上角带红点（及未读数）的图标
 */
public class RedDotImageView extends AppCompatImageView {
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean show;
    private int msgNum;

    /**
     * This is the only constructor, so the view is created from a layout or with explicit
     * attributes.
     */
    public RedDotImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dot.setColor(Color.RED);
        text.setColor(Color.WHITE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    public boolean isShow() {
        return show;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
        invalidate();
    }

    public int getMsgNum() {
        return msgNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!show) {
            return;
        }
        float r = 8 * getResources().getDisplayMetrics().density;
        // An 8 dp radius centred r in from the right and top edges puts the circle flush with both
        // edges.
        float cx = getWidth() - r, cy = r;
        canvas.drawCircle(cx, cy, r, dot);
        if (msgNum > 0) {
            // Counts above 99 show "99+", and zero or less shows a bare dot; the offset centres
            // the text vertically: ascent -10 and descent 3 put the baseline 3.5 px below cy.
            canvas.drawText(msgNum > 99 ? "99+" : String.valueOf(msgNum), cx, cy - (text.descent() + text.ascent()) / 2, text);
        }
    }
}
