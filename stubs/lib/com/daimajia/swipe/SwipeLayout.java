/*
 * Stand-in for com.daimajia.swipe.SwipeLayout of the swipe-layout library, written for this project
 * from the app's use (list rows whose action buttons show when the row is swiped; close()).
 * A FrameLayout with two children: the first is the bottom view (the action buttons, kept at the
 * right edge), the last is the surface (the row itself). Dragging the surface to the left uncovers
 * the bottom view; open() and close() do the same from code.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mStartOffset;
    private boolean mDragging;
    /** How far the surface is moved to the left, 0 (closed) to the bottom view's width (open). */
    private float mOffset;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View getSurfaceView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private int getDragDistance() {
        View bottom = getBottomView();
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int width = right - left;
            bottomView.layout(width - bottomView.getMeasuredWidth(), bottomView.getTop(), width, bottomView.getBottom());
        }
        setOffset(Math.min(mOffset, getDragDistance()));
    }

    private void setOffset(float offset) {
        mOffset = Math.max(0, Math.min(offset, getDragDistance()));
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(-mOffset);
        }
        View bottomView = getBottomView();
        if (bottomView != null) {
            // A closed row must not pass taps on to the hidden buttons.
            bottomView.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    public void open() {
        setOffset(getDragDistance());
    }

    public void close() {
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (getDragDistance() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mStartOffset = mOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    setOffset(mStartOffset - (ev.getX() - mDownX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Let go past half way and it snaps open, else closed.
                    if (mOffset > getDragDistance() / 2f) {
                        open();
                    } else {
                        close();
                    }
                } else if (mOffset > 0) {
                    close();
                }
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
