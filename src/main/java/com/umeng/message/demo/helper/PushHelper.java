package com.umeng.message.demo.helper;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.demo.MyPreferences;
import com.umeng.message.standin.PushServerStandIn;

/**
 * Sets up the push SDK. preInit runs at every application start and sends nothing; init, which
 * registers the device, runs only after the user accepted the privacy agreement.
 */
public class PushHelper {
    private static final String TAG = "PushHelper";
    // Keys of the push account; the placeholders are replaced for a release build.
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final String MESSAGE_SECRET = "YOUR_MESSAGE_SECRET";
    private static final String CHANNEL = "Umeng";

    public static void preInit(Context context) {
        UMConfigure.preInit(context, APP_KEY, CHANNEL);
    }

    /**
     * Initialises the SDK and registers the device; the token it returns is kept in
     * MyPreferences, and the global prefs' PUSH_DEVICE_TOKEN flag tells MainActivity that there is
     * one to register with the backend.
     */
    public static void init(final Context context) {
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, MESSAGE_SECRET);
        IUmengRegisterCallback callback = new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.i(TAG, "register success, deviceToken: " + deviceToken);
                MyPreferences.getInstance(context).setDeviceToken(deviceToken);
                context.getSharedPreferences("APP_GLOBAL", Context.MODE_PRIVATE).edit().putBoolean("PUSH_DEVICE_TOKEN", true).commit();
            }

            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.e(TAG, "register failed: " + errCode + ", " + errDesc);
            }
        };
        PushAgent.getInstance(context).register(callback);
        // Without its push server the SDK delivers no token: the stand-in hands one over.
        PushServerStandIn.register(context, callback);
    }
}
