/*
 * Fetches shipping marks from the backend and emits them as one ResData for a paged list.
 * loadData's Observable starts with a ResData holding an empty ErrData and subscribes to
 * listShippingMarks with a DialogSubscriber. The _onNext callback replaces the field with the
 * server reply, and the Observable then emits whatever the field holds. parseListData turns the
 * emitted object into the list the base presenter shows.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ShippingMarksData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ShippingMarksPresenter extends BaseListPresenter {

    /**
     * Shared by the outer Observable and the inner callback; it carries the server reply to the
     * emit step.
     */
    private ResData<ShippingMarksData> resData;

    public Observable loadData(final ReqComment req) {
        return Observable.create(new Observable.OnSubscribe<ResData<ShippingMarksData>>() {
            @Override
            public void call(final Subscriber<? super ResData<ShippingMarksData>> subscriber) {
                // Default value that is emitted if no reply has replaced it by the time onNext
                // runs; it has an error object but no data.
                resData = new ResData<>();
                resData.error = new ErrData();

                KftBackendApi.getInstance().listShippingMarks(req).subscribe(new DialogSubscriber(getContext()) {
                    @Override
                    protected void _onNext(Object o, int flag) {
                        resData = (ResData<ShippingMarksData>) o;
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                });

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object data) {
        ResData<ShippingMarksData> resData = (ResData<ShippingMarksData>) data;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
