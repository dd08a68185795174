/*
 * Detects the soft keyboard opening and closing by comparing the root view's height with the
 * window's visible display frame on each global layout pass, and passes the result to registered
 * listeners. The constructor registers the instance as a global layout listener on the host view's
 * tree and reads the platform status bar height once. onGlobalLayout keeps an open/closed flag, so
 * listeners hear only changes of state rather than every layout pass.
 */
package com.brivofen.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardVisibilityHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardListener {
        // required height for keyboard
        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }

    private final View hostView;
    /**
     * Starting state comes from the constructor; it decides which of the two transitions
     * onGlobalLayout checks for.
     */
    private boolean keyboardOpen;
    private int keyboardHeight;
    private final List<SoftKeyboardListener> listeners;
    /**
     * Stays -1 when the status bar dimension resource cannot be found.
     */
    private int statusBarHeight;

    public KeyboardVisibilityHelper(View hostView) {
        this(hostView, false);
    }

    public KeyboardVisibilityHelper(View hostView, boolean keyboardOpen) {
        this.listeners = new LinkedList<SoftKeyboardListener>();
        this.statusBarHeight = -1;
        this.hostView = hostView;
        this.keyboardOpen = keyboardOpen;
        hostView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // getIdentifier returns 0 when no resource matches, which is why only a positive id is
        // used.
        final int resourceId = hostView.getContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            this.statusBarHeight = hostView.getContext().getResources().getDimensionPixelSize(resourceId);
        }
    }

    private void notifyKeyboardClosed() {
        for (final SoftKeyboardListener listener : this.listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    private void notifyKeyboardOpened(final int keyboardHeight) {
        // Records the height before any listener is called, so the field already matches while
        // listeners run.
        this.keyboardHeight = keyboardHeight;
        for (final SoftKeyboardListener listener : this.listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        }
    }

    public void addListener(final SoftKeyboardListener listener) {
        this.listeners.add(listener);
    }

    public boolean isFullScreen(final Activity activity) {
        // Returns true only when every bit of 1024 is set in the window's layout flags.
        return (activity.getWindow().getAttributes().flags & 1024) == 1024;
    }

    public void removeListener(final SoftKeyboardListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void onGlobalLayout() {
        final Rect rect = new Rect();
        this.hostView.getWindowVisibleDisplayFrame(rect);
        // Example: root height 2000 and visible frame 0..1200 give heightDiff 800, which is above
        // 2000 / 4 = 500, so the keyboard counts as open.
        final int heightDiff = this.hostView.getRootView().getHeight() - (rect.bottom - rect.top);
        if (!this.keyboardOpen && heightDiff > this.hostView.getRootView().getHeight() / 4) {
            this.keyboardOpen = true;
            // For a non-full-screen activity the status bar height is subtracted, so with 800 and
            // a 60 px status bar, listeners receive 740.
            notifyKeyboardOpened((this.hostView.getContext() instanceof Activity && !isFullScreen((Activity) this.hostView.getContext())) ? (heightDiff - this.statusBarHeight) : heightDiff);
        } else if (this.keyboardOpen && heightDiff < this.hostView.getRootView().getHeight() / 4) {
            this.keyboardOpen = false;
            notifyKeyboardClosed();
        }
    }
}
