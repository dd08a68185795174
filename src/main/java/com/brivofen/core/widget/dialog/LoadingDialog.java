/*
 * Static holder for a single loading dialog built in code: a dark rounded horizontal box with a
 * spinner and a white message, on a transparent window. show first dismisses the held dialog, then
 * builds, stores and shows the new one. dismiss clears the reference before closing the dialog.
 */
package com.brivofen.core.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One app-wide loading dialog: a spinner with a message. show replaces any dialog still open,
 * dismiss closes it.
 */
public class LoadingDialog {
    /**
     * Holds the dialog from the last show call until dismiss runs.
     */
    private static Dialog sDialog;

    private LoadingDialog() {
    }

    public static void show(Activity activity, String msg, boolean cancelable) {
        dismiss();
        Dialog dialog = new Dialog(activity);
        // This request has to come before setContentView, because Android rejects window feature
        // requests once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xEE333333);
        bg.setCornerRadius(8 * density);
        layout.setBackground(bg);
        int size = (int) (36 * density);
        layout.addView(new ProgressBar(activity), new LinearLayout.LayoutParams(size, size));
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setPadding(pad, 0, 0, 0);
        tv.setText(msg);
        layout.addView(tv);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the box's rounded corners show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        // Touches outside the dialog never close it; back closes it only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        sDialog = dialog;
        dialog.show();
    }

    public static void dismiss() {
        Dialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
