package com.brivofen.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Message dialog with one confirm button; the button closes it and then calls the listener,
 * if one is given.
 */
public class PromptDialog extends AlertDialog {

    protected PromptDialog(Context context) {
        super(context);
    }

    public static PromptDialog create(Activity activity, String message, String confirmText, DialogInterface.OnClickListener listener) {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.setMessage(message);
        dialog.setButton(BUTTON_POSITIVE, confirmText, listener);
        return dialog;
    }
}
