package com.brivofen.core.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.brivofen.core.api.ErrData;

/**
 * Shows one toast at a time: a new one cancels the one still on screen. Calls from other
 * threads are posted to the main thread.
 */
public class ToastUtil {
    private static final ToastUtil sInstance = new ToastUtil();
    private Toast mToast;

    public static ToastUtil getInstance() {
        return sInstance;
    }

    public void showToast(Context context, String message) {
        showToast(context, message, false);
    }

    /**
     * @param isLong true keeps the toast on screen for the long duration
     */
    public void showToast(Context context, String message, boolean isLong) {
        runOnMain(() -> {
            cancel();
            mToast = Toast.makeText(context.getApplicationContext(), message,
                    isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            mToast.show();
        });
    }

    public void showToast(Context context, int resId) {
        showToast(context, context.getString(resId), false);
    }

    /**
     * The error's message, or "Error " + code when it has none.
     */
    public void showToast(Context context, ErrData error) {
        if (error == null) {
            return;
        }
        showToast(context, StringUtils.isEmpty(error.message) ? "Error " + error.code : error.message, false);
    }

    /**
     * A short toast in the middle of the screen with white text on a dark rounded box, used for
     * success messages.
     */
    public void showCustomToast2(Context context, String message) {
        runOnMain(() -> {
            cancel();
            Context app = context.getApplicationContext();
            float density = app.getResources().getDisplayMetrics().density;
            TextView text = new TextView(app);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(16);
            text.setGravity(Gravity.CENTER);
            int padH = (int) (24 * density);
            int padV = (int) (14 * density);
            text.setPadding(padH, padV, padH, padV);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            text.setBackground(background);
            mToast = new Toast(app);
            mToast.setView(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        });
    }

    private void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
