/*
 * Base presenter that turns an Observable into onSuccess or onFail callbacks. inject stores the
 * context and view and then calls onStart; requestData subscribes through
 * RxSchedulers.ioTransformer with a DialogSubscriber, and every subscription goes into one
 * RxManager that onDestroy clears. Subclasses override onSuccess and onFail, keyed by the request
 * id they passed in, and can read mMode to learn which LoadMode the latest request used.
 */
package com.brivofen.core;

import android.content.Context;

import com.brivofen.core.global.CoreApp;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxManager;
import com.brivofen.core.rx.RxSchedulers;

import rx.Observable;

public abstract class BasePresenter<T> {
    private Context mContext;
    private T mView;
    private RxManager mRxManage = new RxManager();
    protected LoadMode mMode;
    private boolean mNeedCheckNet = false;
    public Context getContext() { return mContext; }
    public T getView() {
        return mView;
    }
    public RxManager getRxManage() { return mRxManage; }
    public BasePresenter() {
        this.mMode = LoadMode.HOME_PAGE;
    }

    public void inject(Context mContext, T mView) {
        this.mContext = mContext;
        this.mView = mView;
        onStart();
    }

    public void onStart() {

    }

    /**
     * 销毁
     */
    public void onDestroy() {
        mRxManage.clear();
    }

    /**
     * 加载数据失败回调
     * @param request
     */
    protected void onFail(int request, String error) {
    }


    /**
     * 加载数据成功回调
     * @param request
     * @param data
     */
    protected void onSuccess(int request, Object data) {

    }

    /**
     * Throws on a null observable and always resets mMode to HOME_PAGE. onFail receives code 2002
     * before the subscription starts, and the network branch runs only when mNeedCheckNet is set.
     * Results reach onSuccess with the given request id; errors reach onFail with code 0 and the
     * message.
     */
    protected void requestData(Observable observable, int request, String prompt) {
        if (null == observable) throw new IllegalArgumentException("no Observable");
        mMode = LoadMode.HOME_PAGE;
        if (mNeedCheckNet && !CoreApp.getInstance().hasNetwork()) {
            onFail(1001, null);
            return;
        }
        onFail(2002, null);
        mRxManage.add(observable
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mContext, prompt, true, request) {
                    @Override
                    protected void _onNext(Object t, int id) {
                        onSuccess(id, t);
                    }

                    @Override
                    protected void _onError(String message) {
                        onFail(0, message);
                    }
                }));
    }

    /**
     * Returns quietly on a null observable and records the caller's LoadMode. It stops with
     * onFail(1001, null) only when checkNet is false and CoreApp reports no network; otherwise
     * success and error map as above, with showDialog passed to the DialogSubscriber.
     */
    protected void requestData(Observable observable, int request, boolean showDialog, LoadMode mode, boolean checkNet) {
        if (null == observable) return;
        mMode = mode;
        if (!checkNet && !CoreApp.getInstance().hasNetwork()) {
            onFail(1001, null);
            return;
        }
        mRxManage.add(observable
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mContext, showDialog, request) {
                    @Override
                    protected void _onNext(Object t, int id) {
                        onSuccess(id, t);
                    }

                    @Override
                    protected void _onError(String message) {
                        onFail(0, message);
                    }
                })
        );
    }

}
