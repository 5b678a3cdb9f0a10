/*
 * EditText that keeps a clear icon in its right compound-drawable slot. Focus changes and text
 * edits both call updateIcon, which decides whether the icon is shown; a release on the icon area
 * empties the field, and afterTextChanged then hides the icon again.
 */
package com.cynevan.help.share.shops.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.cynevan.help.share.shops.R;

/**
 * 带清除图标的输入框：有内容且获得焦点时末尾显示清除图标，点击图标清空内容；
 * setShowIcon(false) 后始终不显示图标。
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher {
    private final Drawable clearIcon;
    private boolean showIcon = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.clear_edit_icon);
        // setCompoundDrawables uses bounds set by hand; the icon is a square 1.2 times the text
        // size, so 40 px text gives 48 px.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(this);
        updateIcon();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        updateIcon();
    }

    private void updateIcon() {
        if (clearIcon == null) return; // super constructor may set text before the icon exists
        Drawable[] d = getCompoundDrawables();
        boolean visible = showIcon && isFocused() && length() > 0;
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // replaced.
        setCompoundDrawables(d[0], d[1], visible ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            // Consuming the release keeps the normal tap handling from running for this gesture.
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateIcon();
    }
}
