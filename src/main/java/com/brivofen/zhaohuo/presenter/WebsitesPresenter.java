/*
 * Fetches websites through ContainerApi.getWebsites and emits the result for a paged list.
 * loadData's Observable starts from an empty ResData, lets the DialogSubscriber's _onNext replace
 * it with the reply, and then emits the field. parseListData takes out the list or returns an
 * empty one.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.WebsitesData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class WebsitesPresenter extends BaseListPresenter {

    /**
     * Shared by the Observable and the callback, and reset on each subscription.
     */
    private ResData<WebsitesData> resData;

    public Observable loadData(final ReqComment req) {
        return Observable.create(new Observable.OnSubscribe<ResData<WebsitesData>>() {
            @Override
            public void call(final Subscriber<? super ResData<WebsitesData>> subscriber) {
                resData = new ResData<>();

                ContainerApi.getInstance().getWebsites(req).subscribe(new DialogSubscriber(getContext()) {
                    @Override
                    protected void _onNext(Object object, int tag) {
                        resData = (ResData<WebsitesData>) object;
                    }

                    // Errors leave the empty ResData in place, and its null data makes
                    // parseListData return an empty list.
                    @Override
                    protected void _onError(String errorMessage) {

                    }
                });

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object data) {
        ResData<WebsitesData> resData = (ResData<WebsitesData>) data;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }

}
