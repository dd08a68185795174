/*
 * Stacks a CircularProgressBar, which draws the ring, under a centred TextView holding the
 * percentage. setMax and setProgress store the value here, forward it to the ring and rewrite the
 * text, so both agree only while callers use these setters rather than the ring from
 * getCircularProgressBar. When drawing, the ring clamps progress to max; the text does not, so
 * progress above max reads over 100%.
 */
package com.brivofen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Ring progress with the rate (progress / max, in percent) written in its middle.
 */
public class RateTextCircularProgressBar extends FrameLayout {
    private final CircularProgressBar mCircularProgressBar;
    private final TextView mRateText;
    private int mMax = 100;
    private int mProgress;

    public RateTextCircularProgressBar(Context context) {
        this(context, null);
    }

    public RateTextCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCircularProgressBar = new CircularProgressBar(context);
        // The ring is added first so the text, added after it, draws on top.
        addView(mCircularProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRateText = new TextView(context);
        mRateText.setTextColor(0xFF333333);
        mRateText.setGravity(Gravity.CENTER);
        addView(mRateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Gives "0%" before any setter has run.
        updateRate();
    }

    public CircularProgressBar getCircularProgressBar() {
        return mCircularProgressBar;
    }

    public void setMax(int max) {
        mMax = max;
        mCircularProgressBar.setMax(max);
        updateRate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        mCircularProgressBar.setProgress(progress);
        updateRate();
    }

    /**
     * Size of the rate text, in sp.
     */
    public void setTextSize(int sp) {
        mRateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    private void updateRate() {
        // The 100L makes the multiply run in long, so large progress values cannot overflow int.
        // For example, progress 37 of max 120 gives 3700 / 120 = 30, shown as "30%". A max of 0 or
        // below shows 0% instead of dividing by zero.
        int rate = mMax > 0 ? (int) (mProgress * 100L / mMax) : 0;
        mRateText.setText(rate + "%");
    }

    /**
     * The ring: a full circle in the background colour with the progress arc over it in the
     * primary colour, starting at 12 o'clock and running clockwise.
     */
    public static class CircularProgressBar extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private int mBackgroundColor = 0xFFDDDDDD;
        private int mPrimaryColor = 0xFF2196F3;
        private int mCircleWidth = 10;
        private int mMax = 100;
        private int mProgress;

        public CircularProgressBar(Context context) {
            this(context, null);
        }

        public CircularProgressBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            // STROKE makes drawArc outline the ring instead of filling pie wedges.
            mPaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Colour of the ring behind the progress arc (the view itself stays transparent).
         */
        @Override
        public void setBackgroundColor(int color) {
            mBackgroundColor = color;
            invalidate();
        }

        public void setPrimaryColor(int color) {
            mPrimaryColor = color;
            invalidate();
        }

        /**
         * Ring thickness in pixels.
         */
        public void setCircleWidth(int width) {
            mCircleWidth = width;
            invalidate();
        }

        public void setMax(int max) {
            mMax = max;
            invalidate();
        }

        public void setProgress(int progress) {
            mProgress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The stroke is centred on the path, so insetting by half its width keeps the ring
            // inside the view. A 200x300 view with width 10 gives size 200, top 50 and rect (5,
            // 55, 195, 245).
            float half = mCircleWidth / 2f;
            float size = Math.min(getWidth(), getHeight());
            float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
            mRect.set(left + half, top + half, left + size - half, top + size - half);
            // Both arcs share one Paint, so the stroke width is set again on each draw to pick up
            // setCircleWidth.
            mPaint.setStrokeWidth(mCircleWidth);
            mPaint.setColor(mBackgroundColor);
            canvas.drawArc(mRect, 0, 360, false, mPaint);
            // Progress 25 of 100 gives a 90 degree sweep from -90, a quarter arc from 12 o'clock.
            // Progress above max draws a full circle, and max 0 or below draws no arc.
            float sweep = mMax > 0 ? 360f * Math.min(mProgress, mMax) / mMax : 0;
            mPaint.setColor(mPrimaryColor);
            canvas.drawArc(mRect, -90, sweep, false, mPaint);
        }
    }
}
