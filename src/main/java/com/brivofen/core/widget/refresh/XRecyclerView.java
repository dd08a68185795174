package com.brivofen.core.widget.refresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView with pull-to-refresh and load-more.
 * <p>
 * Pulling down while the list is at its top shows a round indicator; releasing it past the
 * trigger distance starts a refresh (LoadingListener.onRefresh) that lasts until refreshComplete
 * or loadFailed. Scrolling to the end (or, with preload enabled, to within the preload threshold
 * of the end) calls LoadingListener.onLoadMore once, until loadMoreComplete, setNoMore or
 * loadFailed. The indicators are drawn over the list rather than added as adapter rows, so there
 * are no header rows and adapter positions are data positions.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean preloadEnabled;
    private int preloadThreshold;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNoMore;
    private boolean footerHidden;
    /** Distance pulled down past the top, in pixels (half the finger's travel). */
    private float mPullDistance;
    private float mLastY = -1;
    private int mArrowRes;
    private Drawable mArrow;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private final float mDensity;
    private final float mTriggerDistance;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mTriggerDistance = 64 * mDensity;
        setWillNotDraw(false);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            mPullDistance = 0;
            isRefreshing = false;
            invalidate();
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingMore = false;
            invalidate();
        }
    }

    /**
     * With preload on, load-more starts while scrolling down once the last visible row is within
     * the threshold of the end, instead of only at the very end.
     */
    public void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }

    public void setPreloadThreshold(int threshold) {
        preloadThreshold = threshold;
    }

    /**
     * The indicators have one drawn look; the progress style ids are accepted for the callers'
     * sake and not used.
     */
    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Image shown inside the pull indicator while pulling; it turns upside down once releasing
     * would refresh.
     */
    public void setArrowImageView(int resId) {
        mArrowRes = resId;
        mArrow = null;
    }

    /**
     * Shows or hides the refreshing indicator without calling the listener (the caller loads).
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing && pullRefreshEnabled;
        invalidate();
    }

    /**
     * Starts a refresh as if the list had been pulled: back to the top, indicator shown,
     * LoadingListener.onRefresh called.
     */
    public void setRefreshingMoveDelta(boolean moveDelta) {
        if (moveDelta) {
            scrollToPosition(0);
            startRefresh();
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
        // A reloaded list may have further pages again.
        isNoMore = false;
        invalidate();
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
        invalidate();
    }

    /**
     * noMore true stops load-more until the next refresh.
     */
    public void setNoMore(boolean noMore) {
        isLoadingMore = false;
        isNoMore = noMore;
        invalidate();
    }

    /**
     * Ends a refresh or load-more that failed; the next pull or scroll may try again.
     */
    public void loadFailed() {
        isRefreshing = false;
        isLoadingMore = false;
        invalidate();
    }

    /**
     * Stops drawing the load-more indicator at the bottom.
     */
    public void hideFooterView() {
        footerHidden = true;
        invalidate();
    }

    /**
     * No header rows are added to the adapter (see the class comment).
     */
    public int getHeaderViewCount() {
        return 0;
    }

    private void startRefresh() {
        isRefreshing = true;
        isLoadingMore = false;
        isNoMore = false;
        invalidate();
        if (mLoadingListener != null) {
            mLoadingListener.onRefresh();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mLastY == -1) {
            mLastY = e.getRawY();
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mLastY = e.getRawY();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dy = e.getRawY() - mLastY;
            mLastY = e.getRawY();
            if (pullRefreshEnabled && mLoadingListener != null && !isRefreshing
                    && !canScrollVertically(-1) && (dy > 0 || mPullDistance > 0)) {
                mPullDistance = Math.max(0, mPullDistance + dy / 2);
                invalidate();
                if (mPullDistance > 0) {
                    return true;
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mLastY = -1;
            if (mPullDistance > 0) {
                boolean refresh = action == MotionEvent.ACTION_UP && mPullDistance >= mTriggerDistance;
                mPullDistance = 0;
                invalidate();
                if (refresh) {
                    startRefresh();
                }
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy >= 0) {
            checkLoadMore(dy > 0);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore(false);
        }
    }

    private void checkLoadMore(boolean scrollingDown) {
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingMore || isRefreshing || isNoMore
                || !(getLayoutManager() instanceof LinearLayoutManager) || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        boolean atEnd = !canScrollVertically(1) && canScrollVertically(-1);
        boolean preload = preloadEnabled && scrollingDown && count > 0 && last >= count - 1 - preloadThreshold;
        if (atEnd || preload) {
            isLoadingMore = true;
            invalidate();
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        float radius = 18 * mDensity;
        if (isRefreshing || mPullDistance > 0) {
            float offset = isRefreshing ? mTriggerDistance : Math.min(mPullDistance, mTriggerDistance * 1.5f);
            float progress = isRefreshing ? 1f : Math.min(1f, mPullDistance / mTriggerDistance);
            boolean armed = isRefreshing || mPullDistance >= mTriggerDistance;
            drawIndicator(c, offset - radius - 8 * mDensity, radius, progress, armed, !isRefreshing);
        }
        if (isLoadingMore && !footerHidden) {
            drawIndicator(c, getHeight() - radius - 8 * mDensity, radius, 1f, true, false);
        }
    }

    /**
     * White disc with an arc: grey and growing while pulling, blue and turning while loading.
     */
    private void drawIndicator(Canvas c, float cy, float radius, float progress, boolean armed, boolean pulling) {
        float cx = getWidth() / 2f;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFFFFFFF);
        c.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(0xFFDDDDDD);
        c.drawCircle(cx, cy, radius, mPaint);
        float arcR = radius * 0.6f;
        mArcRect.set(cx - arcR, cy - arcR, cx + arcR, cy + arcR);
        mPaint.setStrokeWidth(2.5f * mDensity);
        mPaint.setColor(armed ? 0xFF2196F3 : 0xFF999999);
        if (pulling) {
            c.drawArc(mArcRect, -90, 300 * progress, false, mPaint);
            if (mArrowRes != 0) {
                if (mArrow == null) {
                    mArrow = ContextCompat.getDrawable(getContext(), mArrowRes);
                }
                int half = (int) (arcR * 0.8f);
                mArrow.setBounds((int) cx - half, (int) cy - half, (int) cx + half, (int) cy + half);
                int save = c.save();
                if (armed) {
                    c.rotate(180, cx, cy);
                }
                mArrow.draw(c);
                c.restoreToCount(save);
            }
        } else {
            float start = (SystemClock.uptimeMillis() % 1000) * 0.36f;
            c.drawArc(mArcRect, start, 270, false, mPaint);
            postInvalidateOnAnimation();
        }
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
