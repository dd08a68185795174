package com.brivofen.upush;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brivofen.core.global.CoreApp;
import com.umeng.message.b_2;
import com.umeng.message.f_2;
import com.umeng.message.j;

/**
 * Application subclass that sets up push registration and shows the text of incoming messages as a
 * toast.
 */
public class UPushApp extends CoreApp {
    private static final String TAG = UPushApp.class.getName();

    public void initUmengPush(String sdkKey, String sdkChannel, String sdkCode, a_2 noticeNetCallBack) {
        // UM Config
        com.umeng.d.a_2.a(this, sdkKey, sdkCode, 1, sdkChannel);
        f_2 mPushAgent = f_2.a(this);
        // Registration results are only logged: success logs the device token, failure logs both
        // returned values.
        mPushAgent.a(new b_2() {
            @Override
            public void a(String deviceToken) {
                // 注册成功会返回device token
                Log.i(TAG, "注册成功：deviceToken：-------->  " + deviceToken);
            }

            @Override
            public void a(String s, String s1) {
                Log.e(TAG, "注册失败：-------->  " + "s:" + s + ",s1:" + s1);
            }
        });
        mPushAgent.a(new j() {
            @Override
            public void a(final Context context, final com.umeng.message.b.b_2 uMessage) {
                // A toast must be shown on a looper thread, so showing it is posted to the main
                // looper.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, uMessage.n, Toast.LENGTH_LONG).show();//吐司。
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
