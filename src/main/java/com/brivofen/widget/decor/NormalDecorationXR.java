/*
 * Abstract item decoration that holds header styling defaults, two paints, and a gesture listener
 * that turns taps on header bands into click callbacks. The constructor sets up the text and
 * background paints and works out a vertical baseline offset for the header text. When a single
 * tap ends, the listener walks headerPositions, treats each value as the bottom Y of a band
 * headerHeight tall, and reports the matching key to the click listener.
 */
package com.brivofen.widget.decor;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public abstract class NormalDecorationXR extends RecyclerView.ItemDecoration {
    protected String label = "QDX";
    protected int headerHeight = 136;
    private int padding = 50;
    private int textSize = 50;
    private int textColor = 0xff000000;
    private int backgroundColor = 0xffeeeeee;
    private boolean flag = false;
    /**
     * Key is the adapter position passed to the click listener; value is the header's bottom Y,
     * which is compared with the tap's Y.
     */
    private SparseArray<Integer> headerPositions = new SparseArray<>();
    private Map<Integer, View> headerViews = new HashMap<>();
    private OnHeaderClickListener clickListener;
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Example: with headerHeight 136 and a stored value of 500, taps with Y from 364 to
            // 500 match that header; the first match in key order wins.
            for (int i = 0; i < headerPositions.size(); i++) {
                int headerPosition = headerPositions.valueAt(i);
                float evY = e.getY();
                if (headerPosition - headerHeight <= evY && evY <= headerPosition) {
                    if (clickListener != null) {
                        clickListener.onHeaderClick(headerPositions.keyAt(i));
                    }
                    // The tap counts as handled even when no click listener is set.
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };
    private Map<String, Drawable> drawables = new HashMap<>();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint;
    private final float textBaseline;

    public NormalDecorationXR() {
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Distance from the vertical centre of the text box to its baseline: ascent -40 and
        // descent 10 give (40 + 10) / 2 - 10 = 15, so drawing at centreY + 15 centres the text.
        textBaseline = (-fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.descent;
    }

    public interface OnHeaderClickListener {
        /**
         * Receives the key of the headerPositions entry whose band contained the tap.
         */
        void onHeaderClick(int adapterPosition);
    }
}
