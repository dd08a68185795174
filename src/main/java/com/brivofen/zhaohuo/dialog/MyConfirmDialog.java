/*
 * Static helpers that build a MyDialog with the shared title-and-message content layout and run an
 * optional callback after the dialog closes.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Activity;
import android.view.View;

import com.brivofen.zhaohuo.R;

/**
 * des:提示界面
 */
public class MyConfirmDialog {
    /**
     * 只带确认按钮的提示
     *
     * @param activity
     * @param title
     * @param message
     */
    public static void showAlertDialog(final Activity activity, String title, String message, final Callback callback) {
        // MyDialog shows itself in its constructor, so the setters below update an already visible
        // dialog and the final show() changes nothing.
        final MyDialog dialog = new MyDialog(activity);
        View layout_content = activity.getLayoutInflater().inflate(
                R.layout.dialog_layout_content, null);
        dialog.setIcon(R.mipmap.ic_launcher);
        dialog.setLayoutContent(layout_content);
        dialog.setContentTitleMessage(title, message);
        // setSingleButton installs the listener directly, without MyDialog's auto-dismiss, so the
        // listener closes the dialog itself before calling back.
        dialog.setSingleButton(
                activity.getString(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dialogDismiss();
                        if (callback != null) {
                            callback.callBack();
                        }
                    }
                }, R.drawable.selector_dl_single_btn);
        dialog.show();
    }

    public static void showDialog(Activity activity, String title, String message, final Callback callback) {
        // Icon id 0 falls through to the launcher icon.
        showDialog(activity, 0, title, message, callback);
    }

    public static void showDialog(final Activity activity, int iconId, String title, String message, final Callback callback) {
        final MyDialog dialog = new MyDialog(activity);
        View layout_content = activity.getLayoutInflater().inflate(
                R.layout.dialog_layout_content, null);
        dialog.setLayoutContent(layout_content);
        dialog.setContentTitleMessage(title, message);
        // Only positive ids count as resources; 0 or a negative id picks the launcher icon.
        if (iconId > 0) {
            dialog.setIcon(iconId);
        } else {
            dialog.setIcon(R.mipmap.ic_launcher);
        }
        // The left button keeps MyDialog's default handler, which only closes the dialog, so
        // cancelling never reaches callback.
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dialogDismiss();
                if (callback != null) {
                    callback.callBack();
                }
            }
        });
        dialog.show();
    }

    public interface Callback {
        void callBack();
    }
}
