/*
 * Stand-in for com.bigkoo.pickerview.view.TimePickerView of the picker-view library, written for
 * this project from the app's calls. A bottom panel with a Cancel / Confirm bar and one number wheel
 * (NumberPicker) per field that setType turns on; Confirm hands the chosen date, kept inside the
 * range given to setRangDate, to the OnTimeSelectListener. In dialog mode (isDialog(true)) it lives
 * in a Dialog, else it is laid over the activity's content.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder mBuilder;
    private final FrameLayout mRootView;
    private final LinearLayout mContentContainer;
    private final NumberPicker[] mWheels = new NumberPicker[FIELDS.length];
    /** Current value of every field; hidden fields keep the value of the initial date. */
    private final Calendar mSelected = Calendar.getInstance();
    private Dialog mDialog;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
        Context context = builder.context;
        if (builder.date != null) {
            mSelected.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clampToRange(mSelected);

        mRootView = new FrameLayout(context);
        mContentContainer = new LinearLayout(context);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        mContentContainer.setBackgroundColor(Color.WHITE);
        mRootView.addView(mContentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(0xFFF5F5F5);
        Button btnCancel = new Button(context);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(v -> {
            if (mBuilder.cancelListener != null) {
                mBuilder.cancelListener.onClick(v);
            }
            dismiss();
        });
        Button btnSubmit = new Button(context);
        btnSubmit.setText("Confirm");
        btnSubmit.setOnClickListener(v -> {
            Calendar date = (Calendar) mSelected.clone();
            clampToRange(date);
            dismiss();
            if (mBuilder.timeSelectListener != null) {
                mBuilder.timeSelectListener.onTimeSelect(date.getTime(), v);
            }
        });
        bar.addView(btnCancel);
        bar.addView(new FrameLayout(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(btnSubmit);
        mContentContainer.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            final int field = FIELDS[i];
            NumberPicker wheel = new NumberPicker(context);
            wheel.setWrapSelectorWheel(field != Calendar.YEAR);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
                // The day is kept within the new month, so 31 January turned to February gives
                // its last day rather than a day in March.
                int day = mSelected.get(Calendar.DAY_OF_MONTH);
                mSelected.set(Calendar.DAY_OF_MONTH, 1);
                mSelected.set(field, field == Calendar.MONTH ? newVal - 1 : newVal);
                if (field != Calendar.DAY_OF_MONTH) {
                    mSelected.set(Calendar.DAY_OF_MONTH, Math.min(day, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)));
                }
                updateWheels();
            });
            mWheels[i] = wheel;
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        mContentContainer.addView(wheels);
        updateWheels();

        if (builder.isDialog) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mRootView);
            mDialog.setCancelable(true);
        } else {
            mRootView.setClickable(true);
            mRootView.setOnClickListener(v -> dismiss());
            mRootView.setBackgroundColor(0x4D000000);
        }
    }

    /** Sets every wheel's range and value from mSelected (days follow the chosen month). */
    private void updateWheels() {
        int startYear = mBuilder.startDate != null ? mBuilder.startDate.get(Calendar.YEAR) : 1900;
        int endYear = mBuilder.endDate != null ? mBuilder.endDate.get(Calendar.YEAR) : 2100;
        int[][] ranges = {{startYear, endYear}, {1, 12}, {1, mSelected.getActualMaximum(Calendar.DAY_OF_MONTH)},
                {0, 23}, {0, 59}, {0, 59}};
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = mWheels[i];
            if (wheel == null) {
                continue;
            }
            int value = mSelected.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(Math.max(ranges[i][0], Math.min(ranges[i][1], value)));
        }
    }

    private void clampToRange(Calendar date) {
        if (mBuilder.startDate != null && date.before(mBuilder.startDate)) {
            date.setTimeInMillis(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null && date.after(mBuilder.endDate)) {
            date.setTimeInMillis(mBuilder.endDate.getTimeInMillis());
        }
    }

    /** The dialog in dialog mode, else null. */
    public Dialog getDialog() {
        return mDialog;
    }

    /** The panel itself; it sits in a FrameLayout, so callers may give it FrameLayout.LayoutParams. */
    public ViewGroup getDialogContainerLayout() {
        return mContentContainer;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else if (mRootView.getParent() == null && mBuilder.context instanceof Activity) {
            ViewGroup content = ((Activity) mBuilder.context).findViewById(android.R.id.content);
            content.addView(mRootView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (mRootView.getParent() != null) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }
}
