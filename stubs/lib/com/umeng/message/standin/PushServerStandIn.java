/*
 * Stand-in written for this project for the push server behind the umeng push SDK
 * (com.umeng.umsdk:push, served and loaded as is): that server cannot be had here, so the SDK never
 * registers this device and never hands over a device token. This stand-in does the server's part
 * of registration for an app whose PushAgent holds no registration id: it issues a device token for
 * this install (kept in its own preferences, so later starts get the same one) and hands it to the
 * app's register callback, as PushAgent does on success.
 */
package com.umeng.message.standin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import java.util.UUID;

public final class PushServerStandIn {
    private PushServerStandIn() {
    }

    public static void register(Context context, IUmengRegisterCallback callback) {
        if (!TextUtils.isEmpty(PushAgent.getInstance(context).getRegistrationId())) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("push_server_stand_in", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.currentTimeMillis());
            prefs.edit().putString("device_token", token).commit();
        }
        callback.onSuccess(token);
    }
}
