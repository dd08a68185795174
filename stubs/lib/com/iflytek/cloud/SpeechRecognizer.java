/*
 * Stand-in for com.iflytek.cloud.SpeechRecognizer of the speech recognition SDK, written for this
 * project from the app's calls. There is no microphone or speech service here: the recognizer holds
 * the session parameters the app sets, and ui.RecognizerDialog (which takes typed words) uses the
 * recognizer last created, as the app expects (it sets ASR_AUDIO_PATH here and reads the recording
 * after the dialog's result).
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static SpeechRecognizer sRecognizer;
    private final Map<String, String> mParams = new HashMap<>();

    private SpeechRecognizer() {
    }

    /** The init result reaches the listener later on the main thread, as with a real engine. */
    public static synchronized SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        sRecognizer = new SpeechRecognizer();
        postInit(listener);
        return sRecognizer;
    }

    /** The recognizer last created, or null. */
    public static synchronized SpeechRecognizer getRecognizer() {
        return sRecognizer;
    }

    private static void postInit(final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInit(ErrorCode.SUCCESS));
        }
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key)) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public void cancel() {
    }

    public boolean destroy() {
        synchronized (SpeechRecognizer.class) {
            if (sRecognizer == this) {
                sRecognizer = null;
            }
        }
        return true;
    }
}
