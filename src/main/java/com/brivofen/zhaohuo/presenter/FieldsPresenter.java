/*
 * Fetches extra-field definitions from the backend by search word, type and paging, then unwraps
 * them. On subscription, loadData stores a fresh ResData in the shared resData field. It
 * subscribes a DialogSubscriber to KftBackendApi.listExtraFields, whose _onNext overwrites that
 * field, and then emits the field. parseListData returns the ExtraFieldsData list, or an empty
 * list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ExtraFieldsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class FieldsPresenter extends BaseListPresenter {

    private ResData<ExtraFieldsData> resData;

    public Observable loadData(final String searchWord, final String type, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<ExtraFieldsData>>() {
            @Override
            public void call(Subscriber<? super ResData<ExtraFieldsData>> subscriber) {
                // Reset per subscription, so a previous response is not emitted again if _onNext
                // has not run.
                resData = new ResData<>();
                KftBackendApi.getInstance().listExtraFields(searchWord, type, offset, limit)
                        .subscribe(new DialogSubscriber(getContext()) {

                            @Override
                            protected void _onNext(Object data, int timestamp) {
                                resData = (ResData<ExtraFieldsData>) data;
                            }

                            // An error leaves the empty ResData in place, which parseListData
                            // turns into an empty list.
                            @Override
                            protected void _onError(String errorMsg) {
                            }
                        });
                // Sends the field's value at this moment: the response if the callback already
                // ran, otherwise the empty object.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object resData) {
        ResData<ExtraFieldsData> data = (ResData<ExtraFieldsData>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return new ArrayList<>();
        }
        return data.data.list;
    }
}
