/*
 * Text field that shows a clear icon as its right compound drawable only while it has focus and
 * holds text. Both the text watcher and onFocusChanged recompute that visibility, and onTouchEvent
 * empties the field when a finger lifts over the icon. The icon is whatever right drawable the
 * layout set, or otherwise a drawn grey disc with a white cross.
 */
package com.brivofen.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; a tap on it empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    /**
     * The icon is kept here because hiding it removes it from the compound drawables, and showing
     * it has to put the same drawable back.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 of getCompoundDrawables is the right drawable. The fallback icon is 18 dp
        // square.
        Drawable right = getCompoundDrawables()[2];
        if (right == null) {
            right = new ClearDrawable((int) (18 * getResources().getDisplayMetrics().density));
        }
        mClearDrawable = right;
        // Bounds must be set here because setCompoundDrawables uses the drawable's current bounds
        // rather than its intrinsic size.
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setClearIconVisible(hasFocus() && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(focused && length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from where the total right padding begins to where the plain right
            // padding begins, which covers the icon plus its drawable padding.
            int iconLeft = getWidth() - getTotalPaddingRight();
            if (event.getX() >= iconLeft && event.getX() <= getWidth() - getPaddingRight()) {
                // Emptying the text fires the watcher, which hides the icon again. Returning true
                // keeps this event from the superclass.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        // The left, top and bottom drawables are passed back unchanged, so only the right one is
        // swapped.
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    /**
     * Grey disc with a white cross, drawn in code.
     */
    private static class ClearDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        ClearDrawable(int size) {
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The disc fills the smaller side of the bounds. For an 18 dp icon that is 36 px at
            // density 2, which gives r 18, cross arms 7.2 px from the centre and a stroke of 4.5
            // px.
            float r = Math.min(b.width(), b.height()) / 2f;
            float cx = b.exactCenterX(), cy = b.exactCenterY();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFBBBBBB);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(r / 4);
            float a = r * 0.4f;
            canvas.drawLine(cx - a, cy - a, cx + a, cy + a, paint);
            canvas.drawLine(cx - a, cy + a, cx + a, cy - a, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
