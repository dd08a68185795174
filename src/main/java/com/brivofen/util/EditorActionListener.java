/*
 * Forwards the editor's text to handleAction, an empty hook for subclasses, when a GO or SEARCH
 * action or an Enter key press arrives.
 */
package com.brivofen.util;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class EditorActionListener implements TextView.OnEditorActionListener {
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Both branches need a non-null KeyEvent; Enter counts only on key down, and returning
        // false leaves the default editor handling in place.
        if (event != null && (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEARCH)
                || (event != null &&  event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            handleAction(v.getText().toString());
        }
        return false;
    }

    protected void handleAction(String content) {
    }
}
