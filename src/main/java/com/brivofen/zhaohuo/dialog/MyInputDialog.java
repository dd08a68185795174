/*
 * Static helper that shows a MyDialog with a single text field and hands non-empty input to a
 * callback; empty input shows a toast and keeps the dialog open.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.zhaohuo.R;

/**
 * des:带填写的提示界面
 */
public class MyInputDialog {
    public interface Callback {
        void callBack(String msg);
    }

    public static void showDialog(Activity activity,
                                  String title, String msg, String content, Callback callback) {
        // Icon 0 means the launcher icon, and the hint is left empty.
        showDialog(activity, 0, "", title, msg, content, callback);
    }

    public static void showDialog(final Activity activity,int iconId,
                                  String hint, String title, final String msg, String content, final Callback callback) {
        final MyDialog dialog = new MyDialog(activity);
        // Without this the right button would close the dialog even when empty input is rejected.
        dialog.setAutoDismiss(false);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_layout_input, null);
        dialog.setLayoutContent(view);
        if (iconId <= 0) {
            iconId = R.mipmap.ic_launcher;
        }
        dialog.setIcon(iconId);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        final EditText et = (EditText) view.findViewById(R.id.et_message);
        et.setHint(hint);
        et.setSelected(true);
        et.setText(content);
        // The prefilled content is selected in full when the field gains focus, so typing replaces
        // it.
        et.setSelectAllOnFocus(true);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // msg is only the warning toast for empty input; the entered text is what reaches
                // the callback, after the dialog closes.
                String mesage = et.getText().toString();
                if (StringUtils.isEmpty(mesage)) {
                    ToastUtil.getInstance().showToast(activity, msg);
                    return;
                }
                dialog.dialogDismiss();
                if (callback != null) {
                    callback.callBack(mesage);
                }
            }
        });
        dialog.show();
    }
}
