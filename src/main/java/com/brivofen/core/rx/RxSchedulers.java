/*
 * Supplies Transformers for compose() that subscribe upstream on a background scheduler and
 * deliver results on the Android main thread.
 */
package com.brivofen.core.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * RxSchedulers 统一处理 Schedulers
 */
public class RxSchedulers {

    /**
     * The io scheduler reuses a cached thread pool, which suits blocking network calls.
     */
    public static <T> Observable.Transformer<T, T> ioTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return ioToMain(observable);
            }
        };
    }

    /**
     * RxSchedulers.ioToMain()
     */
    private static Observable ioToMain(Observable observable) {
        // Raw types here make the cast back to Observable<T> unchecked.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Schedulers.newThread starts a new thread for each subscription instead of reusing one.
     */
    public static <T> Observable.Transformer<T, T> newThreadTransformer() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return newThreadToMain(observable);
            }
        };
    }

    /**
     * RxSchedulers.newThreadToMain()
     */
    private static Observable newThreadToMain(Observable observable) {
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }
}
