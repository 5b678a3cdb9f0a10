/*
 * Gives every RecyclerView item the same inset on all four sides, whatever its position, so the
 * outermost items also get an edge gap.
 */
package com.cynevan.help.share.shops.common.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 条目间距：每个条目四周各留 space/2，相邻条目间隔 space 像素
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division means an odd space of 5 yields insets of 2.
        int half = space / 2;
        outRect.set(half, half, half, half);
    }
}
