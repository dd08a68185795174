/*
 * Thin wrappers over Activity and system-service calls: starting another activity by class, with
 * optional extras and an optional request code, copying plain text, and showing or hiding the soft
 * keyboard. The service-based helpers do nothing when the service lookup returns null.
 */
package com.brivofen.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Screen navigation, clipboard and soft keyboard helpers.
 */
public class UIHelper {

    public static void jumpActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void jumpActivityWithBundle(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle just starts the target with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    public static void jumpActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        // The result comes back to this activity's onActivityResult under requestCode.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void jumpActivityWithBundleForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Puts text on the clipboard as plain text.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The label "text" is the clip's description, not its content.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void hideSystemKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The token comes from the given view, so it should be a view in the window that
            // currently has the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSystemKeyBoard(EditText editText) {
        // Focus is made possible and requested before asking for the keyboard, since showSoftInput
        // acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
