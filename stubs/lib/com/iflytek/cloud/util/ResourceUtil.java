/*
 * Stand-in for com.iflytek.cloud.util.ResourceUtil of the speech recognition SDK, written for this
 * project: builds the resource path string the app passes as ASR_RES_PATH for the local engine
 * (this stand-in reads no engine resources).
 */
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {
    public static final String ASR_RES_PATH = "asr_res_path";

    public enum RESOURCE_TYPE {
        assets, res, path
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type == RESOURCE_TYPE.assets ? "file:///android_asset/" + path : path;
    }
}
