/*
 * Extends the shared application class with a method that configures the push SDK, registers the
 * device for push messages and installs a handler for custom messages. Registration results are
 * only written to the log. Each custom message is shown as a long toast on the main thread.
 */
package com.brivofen.upush;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brivofen.core.global.CoreApp;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

public class UPushApp extends CoreApp {
    private static final String TAG = UPushApp.class.getName();

    /** Network-notice callback handed to initUmengPush; the push setup makes no calls on it. */
    public interface NoticeNetCallBack {
    }

    /**
     * The SDK configuration call must come before the push agent is fetched and registered,
     * because the agent works from the configured application context.
     */
    public void initUmengPush(String sdkKey, String sdkChannel, String sdkCode, NoticeNetCallBack noticeNetCallBack) {
        // UM Config
        com.umeng.commonsdk.UMConfigure.init(this, sdkKey, sdkCode, 1, sdkChannel);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // Registration is asynchronous. The device token, or the two failure strings, arrive in
        // these callbacks and are logged only, not kept.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // 注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        mPushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage uMessage) {
                // Posting to a handler on the application's main looper puts the toast on the UI
                // thread, whatever thread delivers the message. The message's custom payload
                // string becomes the toast text.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();//吐司。
                    }
                });
            }

        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
