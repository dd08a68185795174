/*
 * Produces a fixed sample list for BaseListPresenter. loadData ignores its where, order, offset
 * and limit arguments and emits one ResData holding a plain string list. parseListData returns
 * that list directly, since the payload is the list itself rather than a wrapper with a list
 * field.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DemoPresenter extends BaseListPresenter {
    private ResData<List<String>> resData;

    public Observable loadData(String whereClause, String orderClause, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<List<String>>>() {
            @Override
            public void call(Subscriber<? super ResData<List<String>>> subscriber) {
                resData = new ResData<>();
                List list = new ArrayList();

                // Always ten entries, "item0" to "item9", so every page is identical whatever
                // offset and limit are.
                for (int i = 0; i < 10; ++i) {
                    list.add("item" + i);
                }
                resData.data = list;
                subscriber.onNext(resData);
            }
        });
    }
    @Override
    protected List parseListData(int page, Object resData) {
        ResData<List<String>> data = (ResData<List<String>>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data)) {
            return (List) (new ArrayList<String>());
        }
        return data.data;
    }

}
