/*
 * Loads a page of detail rows for one order, calling either the purchase or the pre-purchase
 * detail endpoint depending on purType. Each subscription resets resData and picks an observable
 * and a DialogSubscriber that writes the response into that field. It subscribes once and emits
 * the field. parseListData hands the detail list to BaseListPresenter.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.zhaohuo.enums.PurType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class PurOrderDetailsPresenter extends BaseListPresenter {

    /**
     * Presenter field, so the anonymous subscribers can assign it; overwritten at the start of
     * every subscription.
     */
    private ResData<PurOrderDetailsData> resData;

    public Observable loadData(final int purType, final long orderId, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurOrderDetailsData>>() {

            @Override
            public void call(Subscriber<? super ResData<PurOrderDetailsData>> subscriber) {
                resData = new ResData<>();
                Observable observable;
                DialogSubscriber dialogSubscriber;
                // Only PurType.ORDER's value selects getPurchaseDetails; every other value uses
                // getPrePurchaseDetails.
                if (purType == PurType.ORDER.getValue()) {
                    observable = KftBackendApi.getInstance().getPurchaseDetails(orderId, page, size);
                    dialogSubscriber = new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onError(String message) {

                        }

                        @Override
                        protected void _onNext(Object s, int type) {
                            // When _onError runs instead, this is skipped and the empty ResData
                            // stays in place.
                            resData = (ResData<PurOrderDetailsData>) s;
                        }
                    };
                } else {
                    observable = KftBackendApi.getInstance().getPrePurchaseDetails(orderId, page, size);
                    dialogSubscriber = new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onError(String message) {

                        }

                        @Override
                        protected void _onNext(Object s, int type) {
                            resData = (ResData<PurOrderDetailsData>) s;
                        }
                    };
                }
                // One subscribe call covers both branches because observable and dialogSubscriber
                // were assigned in each.
                observable.subscribe(dialogSubscriber);
                // Emits the field's value once subscribe has returned.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<PurOrderDetailsData> resData = (ResData<PurOrderDetailsData>) s;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            // Missing response, data or list entries all lead to a new empty list.
            return resData.data.list;
        }
        return new ArrayList<PurOrderDetailsData>();
    }
}
