/*
 * RxJava Subscriber that can show a loading dialog in onStart and dismisses it on onNext,
 * onCompleted or onError. Errors are mapped to localized messages and passed to _onError, and
 * items go to _onNext with the integer tag given at construction. Subclasses implement only
 * _onNext and _onError, and the showDialog flag decides both showing and dismissing.
 */
package com.brivofen.core.rx;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.brivofen.core.R;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.widget.dialog.LoadingDialog;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * DialogSubscriber
 */
public abstract class DialogSubscriber<T> extends Subscriber<T> {

    /**
     * The tag is the one passed to the constructor (0 by default), so one subscriber class can
     * tell several requests apart.
     */
    protected abstract void _onNext(T t, int what);

    // 若错误信息有固定返回语,请在返回方法里编辑
    protected abstract void _onError(String msg);

    private Context mContext;

    // 标记
    private int mWhat = 0;
    /**
     * Read both in onStart and in every dismiss, so changing it between those calls can skip a
     * dismiss or dismiss a dialog that was never shown.
     */
    private boolean showDialog = true;

    // 错误重试
    public int retryCount;
    public int retryMaxCount = 3;
    private String msg;

    public DialogSubscriber(Context context, String msg, boolean showDialog, int what) {
        mContext = context;
        mWhat = what;
        this.msg = msg;
        this.showDialog = showDialog;
    }

    public DialogSubscriber(Context context) {
        // This shortest form shows no dialog; only the constructors taking a message or a true
        // flag show one.
        this(context, context.getString(R.string.loading), false, 0);
    }

    public DialogSubscriber(Context context, boolean isShowDialog) {
        this(context, context.getString(R.string.loading), isShowDialog, 0);
    }

    public DialogSubscriber(Context context, String msg) {
        this(context, msg, true, 0);
    }

    public DialogSubscriber(Context context, boolean isShowDialog, int what) {
        this(context, context.getString(R.string.loading), isShowDialog, what);
    }

    public void hideDialog() {
        showDialog = false;
    }

    public void showDialog() {
        showDialog = true;
    }

    @Override
    public void onCompleted() {
        if (showDialog)
            LoadingDialog.dismiss();
    }

    /**
     * Checks run in order: timeouts and refused connections, then HTTP status, for example 404
     * gives the service_not_exist text plus "[code=404]", then no route, null state and bad JSON.
     * Only then is the network state checked, so when offline even a ServiceException is reported
     * as no_network.
     */
    @Override
    public void onError(Throwable e) {

        if (showDialog)
            LoadingDialog.dismiss();

        e.printStackTrace();

        String errorCodeMsg = "";
        if (e instanceof TimeoutException || // 超时
                e instanceof SocketTimeoutException ||
                e instanceof ConnectException) {
            errorCodeMsg = mContext.getString(R.string.timeout);
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            errorCodeMsg = mContext.getString(R.string.service_not_exist) + "[code=" + httpException.code() + "]";
        } else if (e instanceof NoRouteToHostException) {
            errorCodeMsg = mContext.getString(R.string.service_not_exist);
        } else if (e instanceof IllegalStateException) {
            errorCodeMsg = "空异常\n" + e.getMessage();
        } else if (e instanceof JsonSyntaxException) {
            errorCodeMsg = mContext.getString(R.string.json_format) + "\n" + e.getMessage();
        } else {
            // 错误提示要根据网络状态的不同而不同
            if (!NetUtil.isNetworkAvailable(mContext))
                errorCodeMsg = mContext.getString(R.string.no_network);
            else if (e instanceof ServiceException) {
                errorCodeMsg = e.getMessage();
            } else {
                errorCodeMsg = mContext.getString(R.string.request_error);
            }
        }

        _onError(errorCodeMsg);
    }

    @Override
    public void onNext(T t) {
        if (showDialog)
            LoadingDialog.dismiss();

        // Dismisses before delivering, so _onNext runs with the dialog already gone.
        _onNext(t, mWhat);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showDialog)
            try {
                // The context is cast to Activity; any other context throws ClassCastException,
                // which is caught and printed, and the request continues without a dialog.
                LoadingDialog.show((Activity) mContext, msg, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
