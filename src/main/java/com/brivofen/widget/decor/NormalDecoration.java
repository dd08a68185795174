package com.brivofen.widget.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Group headers for a list: an item whose getHeaderName differs from the previous item's starts a
 * group and gets a header above it, and the current group's header stays pinned at the top until
 * the next group's header pushes it up. The header is the view from OnDecorationHeadDrawListener,
 * or else the name drawn as text on a grey band. Taps on a header go to OnHeaderClickListener
 * with the position of the group's item.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {
    private int headerHeight = 136;
    private int textPadding = 50;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textBaseline;
    private OnDecorationHeadDrawListener headDrawListener;
    private OnHeaderClickListener clickListener;
    /** Header views by position, with the name each was made for. */
    private final SparseArray<View> headerViews = new SparseArray<>();
    private final SparseArray<String> headerViewNames = new SparseArray<>();
    /** Headers drawn in the last frame: position, top and bottom. */
    private final List<int[]> drawnHeaders = new ArrayList<>();
    private RecyclerView touchParent;
    private GestureDetector gestureDetector;

    public NormalDecoration() {
        textPaint.setColor(0xff000000);
        textPaint.setTextSize(50);
        textPaint.setTextAlign(Paint.Align.LEFT);
        backgroundPaint.setColor(0xffeeeeee);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        textBaseline = (-fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.descent;
    }

    /**
     * Name of the group the item at pos belongs to.
     */
    public abstract String getHeaderName(int pos);

    public void setOnDecorationHeadDraw(OnDecorationHeadDrawListener listener) {
        headDrawListener = listener;
        headerViews.clear();
        headerViewNames.clear();
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        clickListener = listener;
    }

    private boolean isFirstInGroup(int pos) {
        return pos == 0 || !TextUtils.equals(getHeaderName(pos), getHeaderName(pos - 1));
    }

    private View getHeaderView(int pos, RecyclerView parent) {
        String name = getHeaderName(pos);
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        View view = headerViews.get(pos);
        if (view == null || !TextUtils.equals(name, headerViewNames.get(pos))) {
            view = headDrawListener.getHeaderView(pos);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            headerViews.put(pos, view);
            headerViewNames.put(pos, name);
        } else if (view.getWidth() == width) {
            return view;
        }
        int lpHeight = view.getLayoutParams().height;
        int heightSpec = lpHeight > 0 ? View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return view;
    }

    private int getHeaderHeight(int pos, RecyclerView parent) {
        return headDrawListener != null ? getHeaderView(pos, parent).getHeight() : headerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (pos != RecyclerView.NO_POSITION && isFirstInGroup(pos)) {
            outRect.top = getHeaderHeight(pos, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        attachTouch(parent);
        drawnHeaders.clear();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        boolean pinned = false;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            int top = child.getTop();
            if (!pinned) {
                // The first visible item's group header stays at the top, pushed up by the next
                // group's header.
                pinned = true;
                int h = getHeaderHeight(pos, parent);
                int bottom = Math.max(h + parent.getPaddingTop(), top);
                if (pos + 1 < itemCount && isFirstInGroup(pos + 1)) {
                    bottom = Math.min(bottom, child.getBottom());
                }
                drawHeader(c, parent, pos, left, bottom - h, right, bottom);
            } else if (isFirstInGroup(pos)) {
                drawHeader(c, parent, pos, left, top - getHeaderHeight(pos, parent), right, top);
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, int pos, int left, int top, int right, int bottom) {
        drawnHeaders.add(new int[]{pos, top, bottom});
        if (headDrawListener != null) {
            View view = getHeaderView(pos, parent);
            int save = c.save();
            c.translate(left, top);
            view.draw(c);
            c.restoreToCount(save);
        } else {
            c.drawRect(left, top, right, bottom, backgroundPaint);
            String name = getHeaderName(pos);
            c.drawText(name == null ? "" : name, left + textPadding, (top + bottom) / 2f + textBaseline, textPaint);
        }
    }

    /**
     * Listens for taps on the drawn headers; stops listening once this decoration is removed.
     */
    private void attachTouch(final RecyclerView parent) {
        if (touchParent == parent) {
            return;
        }
        touchParent = parent;
        gestureDetector = new GestureDetector(parent.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int[] header : drawnHeaders) {
                    if (e.getY() >= header[1] && e.getY() <= header[2]) {
                        clickListener.headerClick(header[0]);
                        return true;
                    }
                }
                return false;
            }
        });
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
                boolean attached = false;
                for (int i = 0; i < rv.getItemDecorationCount(); i++) {
                    attached |= rv.getItemDecorationAt(i) == NormalDecoration.this;
                }
                if (!attached || touchParent != rv) {
                    // Removed after this dispatch, which is still walking the listener list.
                    final RecyclerView.OnItemTouchListener self = this;
                    rv.post(new Runnable() {
                        @Override
                        public void run() {
                            rv.removeOnItemTouchListener(self);
                        }
                    });
                    if (touchParent == rv) {
                        touchParent = null;
                    }
                    return false;
                }
                return clickListener != null && gestureDetector.onTouchEvent(e);
            }
        });
    }

    public interface OnDecorationHeadDrawListener {
        /**
         * Header view for the group starting at pos; it is laid out to the list's width.
         */
        View getHeaderView(int pos);
    }

    public interface OnHeaderClickListener {
        void headerClick(int pos);
    }
}
