/*
 * Stand-in for com.bigkoo.pickerview.listener.OnTimeSelectListener of the picker-view library,
 * written for this project: told the date confirmed in a TimePickerView.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
