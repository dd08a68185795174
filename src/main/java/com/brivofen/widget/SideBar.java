/*
 * Splits the content height into 27 equal cells, one per letter. onDraw uses the cells to place
 * the letters and onTouchEvent uses them to map a touch's y to an index. mChoose holds the
 * highlighted index and is -1 when no finger is down.
 */
package com.brivofen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical A-Z (and #) index. Touching or sliding over a letter highlights it and reports it to
 * the listener, once per change of letter.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mChoose = -1;
    private OnTouchingLetterChangedListener mListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives 24dp unless the parent's spec is EXACTLY or an AT_MOST below 24dp; the
        // result is then forced as an exact width.
        int w = resolveSize((int) (24 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // The letter takes 80% of a cell, capped at 14sp so tall bars don't get oversized letters.
        mPaint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().scaledDensity));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            mPaint.setColor(i == mChoose ? 0xFF2196F3 : 0xFF666666);
            mPaint.setFakeBoldText(i == mChoose);
            // Ascent is negative, so subtracting (ascent + descent) / 2 moves the baseline until
            // the glyphs centre on the cell's middle.
            float y = getPaddingTop() + cell * i + cell / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Lifting or cancelling clears the highlight without notifying the listener.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mChoose = -1;
            invalidate();
            return true;
        }
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        // With height 540 and no padding each cell is 20, so y = 65 gives index 3, "D". Clamping
        // lets a finger dragged past either end keep selecting "A" or "#".
        int index = (int) ((event.getY() - getPaddingTop()) / cell);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // The listener fires only when the letter changes, not on every move inside the same cell.
        if (index != mChoose) {
            mChoose = index;
            invalidate();
            if (mListener != null) {
                mListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        // Consuming ACTION_DOWN is what lets this view receive the MOVE events that follow.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
