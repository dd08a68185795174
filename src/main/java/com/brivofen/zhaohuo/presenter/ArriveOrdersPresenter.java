/*
 * Wraps the backend call for arrived orders in an Observable that emits one ResData, then extracts
 * its list. The resData field is shared between the outer call and the inner subscriber.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ArriveOrdersPresenter extends BaseListPresenter {

    private ResData<ArrivedOrdersData> resData;

    public Observable loadData(ReqArrived req) {
        return Observable.create(new Observable.OnSubscribe<ResData<ArrivedOrdersData>>() {
            @Override
            public void call(Subscriber<? super ResData<ArrivedOrdersData>> subscriber) {
                // Each subscription resets the field, so a previous response never carries over.
                resData = new ResData<>();

                KftBackendApi.getInstance().listArrivedOrders(req)
                        .subscribe(new DialogSubscriber<Object>(getContext()) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object response, int flag) {
                                resData = (ResData<ArrivedOrdersData>) response;
                            }
                        });
                // Emits whatever the field holds at this point: the response if _onNext has run,
                // otherwise the empty ResData.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<ArrivedOrdersData> resData = (ResData<ArrivedOrdersData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
