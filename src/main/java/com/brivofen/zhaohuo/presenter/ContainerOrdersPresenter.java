/*
 * Loads container orders for a ReqArrived request, choosing the source by its isPre flag. Pre
 * requests go to ContainerApi's simulation orders and others to KftBackendApi's container order
 * list. Each branch subscribes a DialogSubscriber that stores the response in the shared resData
 * field, and the outer Observable then emits that field. parseListData unwraps the
 * ContainerOrdersData list, or returns an empty one.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ContainerOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ContainerOrdersPresenter extends BaseListPresenter {
    private ResData<ContainerOrdersData> resData;

    public Observable loadData(final ReqArrived reqArrived) {
        return Observable.create(new Observable.OnSubscribe<ResData<ContainerOrdersData>>() {
            @Override
            public void call(Subscriber<? super ResData<ContainerOrdersData>> subscriber) {
                // Reset on each subscription, so an earlier response is not re-emitted when no
                // callback has run.
                resData = new ResData<ContainerOrdersData>();
                Observable listContainerOrderObservable;
                // The two branches differ only in which API method supplies the Observable; the
                // handling after it is identical.
                if(reqArrived.isPre) {
                    listContainerOrderObservable = ContainerApi.getInstance().getSimulationOrders(reqArrived);
                    listContainerOrderObservable.subscribe(new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onNext(Object data, int timestamp) {
                            // Stores the response in the field that the emit at the end reads.
                            resData = (ResData<ContainerOrdersData>) data;
                        }

                        // An error keeps the empty ResData from above, so parseListData returns an
                        // empty list.
                        @Override
                        protected void _onError(String errorMsg) {

                        }
                    });
                } else {
                    listContainerOrderObservable = KftBackendApi.getInstance().listContainerOrders(reqArrived);
                    listContainerOrderObservable.subscribe(new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onNext(Object data, int timestamp) {
                            resData = (ResData<ContainerOrdersData>) data;
                        }

                        @Override
                        protected void _onError(String errorMsg) {

                        }
                    });
                }
                // Emits whatever resData holds now: the response if _onNext has already run,
                // otherwise the empty object.
                subscriber.onNext(resData);
            }
        });
    }


    @Override
    protected List parseListData(int page, Object listData) {
        ResData<ContainerOrdersData> resData = (ResData<ContainerOrdersData>) listData;
        if (resData == null || resData.data == null || ListUtils.isEmpty(resData.data.list)) {
            return new ArrayList<>();
        }
        return resData.data.list;
    }

}
