/*
 * Item decoration that reserves mHeight pixels below each child and fills that strip with the
 * given colour.
 */
package com.brivofen.core.widget.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a solid line of the given colour and height (pixels) under every item.
 */
public class ColorDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    public ColorDividerItemDecoration(int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom offset is set, so the last item gets a divider as well.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps each line with its child while the child is being
            // animated.
            float bottom = child.getBottom() + child.getTranslationY();
            c.drawRect(child.getLeft(), bottom, child.getRight(), bottom + mHeight, mPaint);
        }
    }
}
