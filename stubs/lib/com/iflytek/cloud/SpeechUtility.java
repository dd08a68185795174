/*
 * Stand-in for com.iflytek.cloud.SpeechUtility of the speech recognition SDK, written for this
 * project: keeps the start-up parameters ("appid=...,engine_mode=..."); this stand-in talks to no
 * speech service.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;
    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
