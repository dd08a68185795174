/*
 * Emits, on each subscription, a new ResData whose data field is left unset. Because data is null,
 * parseListData takes its fallback branch and returns an empty list to BaseListPresenter. The req
 * argument is not read in the code shown.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ContainerProductsData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PreContainerProductsPresenter extends BaseListPresenter {

    private ResData<ContainerProductsData> resData;

    public Observable loadData(final ReqArrived req) {
        return Observable.create(new Observable.OnSubscribe<ResData<ContainerProductsData>>() {


            @Override
            public void call(Subscriber<? super ResData<ContainerProductsData>> subscriber) {
                // Created per subscription and emitted without data, so consumers must handle a
                // null data field.
                resData = new ResData<>();
                new ContainerProductsData();
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<ContainerProductsData> resData = (ResData<ContainerProductsData>) s;
        // With data null, this condition is false and the empty list below is returned.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<ContainerProductsData>();
    }
}
