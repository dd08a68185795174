/*
 * On/off switch view that animates its knob by redrawing. While a slide runs, onDraw works out the
 * knob position from the start time and requests frames until 200 ms have passed. The opened flag
 * holds the target state and mKnobPos holds where the knob is drawn. setOpened moves both at once,
 * while toggleSwitch changes only the flag and lets onDraw slide the knob. The track colour is
 * blended between grey and green according to the knob position.
 */
package com.brivofen.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round knob (green track when on, grey when off).
 * A tap asks the listener to go to the other state (toggleToOn / toggleToOff); the listener
 * decides and calls setOpened or toggleSwitch. Without a listener a tap flips the state itself.
 */
public class SwitchView extends View {
    private static final long ANIM_DURATION = 200;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean opened;
    /** Knob position from 0 (off) to 1 (on). */
    private float mKnobPos;
    private long mAnimStart;
    private boolean mAnimating;
    /**
     * This is the knob position when the current slide began, so reversing mid-slide starts from
     * wherever the knob is.
     */
    private float mAnimFrom;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    toggleSwitch(!opened);
                } else if (opened) {
                    listener.toggleToOff(SwitchView.this);
                } else {
                    listener.toggleToOn(SwitchView.this);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48x28 dp plus padding; resolveSize lets an exact or tighter parent
        // measure win.
        int w = resolveSize((int) (48 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (28 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pos = mKnobPos;
        if (mAnimating) {
            // This is the elapsed fraction of the slide, capped at 1. For example, 100 ms into a
            // slide from off to on gives t = 0.5 and a knob position of 0.5.
            float t = Math.min(1f, (SystemClock.uptimeMillis() - mAnimStart) / (float) ANIM_DURATION);
            float target = opened ? 1f : 0f;
            pos = mKnobPos = mAnimFrom + (target - mAnimFrom) * t;
            if (t < 1f) {
                postInvalidateOnAnimation();
            } else {
                mAnimating = false;
            }
        }
        float left = getPaddingLeft(), top = getPaddingTop();
        float w = getWidth() - left - getPaddingRight(), h = getHeight() - top - getPaddingBottom();
        float r = h / 2f;
        mRect.set(left, top, left + w, top + h);
        mPaint.setColor(blend(0xFFDDDDDD, 0xFF4CD964, pos));
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The knob is inset by a fourteenth of the track height, and by at least 1 px, so a ring
        // of track shows around it.
        float inset = Math.max(1f, h / 14f);
        // The knob centre travels from r to w - r. With w = 96 and h = 56, r is 28 and the centre
        // moves across 40 px.
        float cx = left + r + (w - 2 * r) * pos;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, top + r, r - inset, mPaint);
    }

    /**
     * Each RGB channel is blended linearly and alpha is forced opaque. At f = 0.5, red goes from
     * 0xDD (221) toward 0x4C (76) and gives 148 (0x94).
     */
    private static int blend(int from, int to, float f) {
        int r = (int) (((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * f);
        int g = (int) (((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * f);
        int b = (int) ((from & 0xff) + ((to & 0xff) - (from & 0xff)) * f);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Sets the state at once, without animation.
     */
    public void setOpened(boolean opened) {
        this.opened = opened;
        mKnobPos = opened ? 1f : 0f;
        mAnimating = false;
        invalidate();
    }

    /**
     * Sets the state with the knob sliding over.
     */
    public void toggleSwitch(boolean opened) {
        // Returning when already in that state keeps a repeated call from restarting the slide.
        if (this.opened == opened) {
            return;
        }
        this.opened = opened;
        mAnimFrom = mKnobPos;
        mAnimStart = SystemClock.uptimeMillis();
        mAnimating = true;
        invalidate();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public interface OnStateChangedListener {
        void toggleToOn(SwitchView view);

        void toggleToOff(SwitchView view);
    }
}
