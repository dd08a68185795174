/*
 * Stand-in for com.iflytek.cloud.ui.RecognizerDialogListener of the speech recognition SDK, written
 * for this project: receives what the RecognizerDialog recognised (here: what the user typed).
 */
package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

public interface RecognizerDialogListener {
    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);
}
