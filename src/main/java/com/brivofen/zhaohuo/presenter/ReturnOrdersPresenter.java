/*
 * Fetches return orders from ContainerApi with the filters in a ReqArrived. Each subscription
 * resets resData, subscribes a DialogSubscriber that stores the response in that field, and emits
 * the field. parseListData gives BaseListPresenter the order list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ReturnOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ReturnOrdersPresenter extends BaseListPresenter {

    /**
     * A field rather than a local so the anonymous DialogSubscriber can reassign it; reset per
     * subscription.
     */
    private ResData<ReturnOrdersData> resData;

    public Observable loadData(final ReqArrived req) {
        return Observable.create(new Observable.OnSubscribe<ResData<ReturnOrdersData>>() {

            @Override
            public void call(final Subscriber<? super ResData<ReturnOrdersData>> subscriber) {
                resData = new ResData<>();
                ContainerApi.getInstance().getReturnOrders(req).subscribe(new DialogSubscriber(getContext()) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(Object s, int type) {
                        // Not reached on failure, leaving the empty ResData made at the start of
                        // call.
                        resData = (ResData<ReturnOrdersData>) s;
                    }
                });
                // Emits the field as it stands after subscribe returns.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<ReturnOrdersData> resData = (ResData<ReturnOrdersData>) s;
        // Any null level or an empty list yields a new empty list.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<ReturnOrdersData>();
    }
}
