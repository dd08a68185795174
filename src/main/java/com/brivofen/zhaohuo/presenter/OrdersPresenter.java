/*
 * Fetches a page of purchase orders from the backend using the filters in a ReqOrder. The
 * subscription resets resData, subscribes a DialogSubscriber that copies the response into that
 * field, and then emits the field. parseListData hands the order list to BaseListPresenter.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.PurOrdersData;
import com.brivofen.api.req.ReqOrder;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 进货订单 presenter
 */
public class OrdersPresenter extends BaseListPresenter {

    /**
     * A field rather than a local so the anonymous DialogSubscriber can assign it; reset each time
     * the Observable is subscribed.
     */
    private ResData<PurOrdersData> resData;

    public Observable loadData(final ReqOrder req, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurOrdersData>>() {

            @Override
            public void call(final Subscriber<? super ResData<PurOrdersData>> subscriber) {
                resData = new ResData<>();
                KftBackendApi.getInstance().listPurchaseOrders(req, page, size).subscribe(new DialogSubscriber(getContext()) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(Object s, int type) {
                        // Not reached on error, so a failed request leaves the empty ResData
                        // created above.
                        resData = (ResData<PurOrdersData>) s;
                    }
                });
                // Emits the field's value once subscribe has returned.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<PurOrdersData> resData = (ResData<PurOrdersData>) s;
        // Any null level or an empty list returns a new empty list.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<PurOrdersData>();
    }
}
