/*
 * Stand-in for com.iflytek.cloud.InitListener of the speech recognition SDK, written for this
 * project: told the init result code (ErrorCode.SUCCESS) after SpeechRecognizer.createRecognizer
 * or new RecognizerDialog.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
