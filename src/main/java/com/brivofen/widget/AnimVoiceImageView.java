/*
 * Shows frames by posting mNextFrame on the view itself. startAnim shows frame 0 and schedules the
 * runnable, which advances mIndex modulo the frame count and reposts itself every 300 ms while
 * mRunning is set. stopAnim and detaching clear the flag and remove any pending post, so that loop
 * stops. setAnimImages may be called while stopped or while playing.
 */
package com.brivofen.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that plays a voice "waves" animation by showing its frame images in turn while a
 * recording plays. When stopped it shows the last (full) frame.
 */
public class AnimVoiceImageView extends AppCompatImageView {
    private static final long FRAME_DURATION = 300;
    private int[] mImages;
    private int mIndex;
    private boolean mRunning;
    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            // Checked on every tick because setAnimImages can swap in a null or empty array
            // mid-run; returning without reposting ends the loop.
            if (!mRunning || mImages == null || mImages.length == 0) {
                return;
            }
            // With 4 frames the index runs 0, 1, 2, 3, 0, and so on.
            mIndex = (mIndex + 1) % mImages.length;
            setImageResource(mImages[mIndex]);
            postDelayed(this, FRAME_DURATION);
        }
    };

    public AnimVoiceImageView(Context context) {
        this(context, null);
    }

    public AnimVoiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimVoiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimImages(int[] images) {
        mImages = images;
        mIndex = 0;
        // While stopped, the new last frame shows at once. While running, mIndex is reset to 0, so
        // the next tick shows the new array's second frame.
        if (!mRunning && images != null && images.length > 0) {
            setImageResource(images[images.length - 1]);
        }
    }

    public void startAnim() {
        // Refusing a second start keeps one runnable in flight; a second post would double the
        // frame rate.
        if (mRunning || mImages == null || mImages.length == 0) {
            return;
        }
        mRunning = true;
        mIndex = 0;
        setImageResource(mImages[0]);
        postDelayed(mNextFrame, FRAME_DURATION);
    }

    public void stopAnim() {
        mRunning = false;
        removeCallbacks(mNextFrame);
        if (mImages != null && mImages.length > 0) {
            setImageResource(mImages[mImages.length - 1]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the pending post stops the runnable from reposting itself on a view that is no
        // longer attached.
        mRunning = false;
        removeCallbacks(mNextFrame);
        super.onDetachedFromWindow();
    }
}
