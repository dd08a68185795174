/*
 * Stand-in for com.iflytek.cloud.RecognizerListener of the speech recognition SDK, written for this
 * project: the callbacks of a recognition session (the app declares one; its sessions run through
 * ui.RecognizerDialog).
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult result, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
