/*
 * Stand-in for com.iflytek.cloud.RecognizerResult of the speech recognition SDK, written for this
 * project: one recognition result as a JSON string, in the dictation format
 * {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0,"w":"words"}]}]}
 * that the app's RecognizerResultParser reads (the words are the "w" of each "ws" entry's first "cw").
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
