/*
 * Reads local-order detail rows for one order and product from the local DAO and unwraps them. On
 * each subscription, loadData stores a new ResData in the resData field, fills its list and
 * page-size total, and emits it once. parseListData returns the PurLocOrderDetailsData list, or a
 * new empty list for null or empty input.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.PurLocOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocOrderDetailsPresenter extends BaseListPresenter {
    private ResData<PurLocOrderDetailsData> resData;

    public Observable loadData(final int type, final long id, final long productId, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurLocOrderDetailsData>>() {
            @Override
            public void call(Subscriber<? super ResData<PurLocOrderDetailsData>> subscriber) {
                resData = new ResData<PurLocOrderDetailsData>();
                PurLocOrderDetailsData data = new PurLocOrderDetailsData();
                // id, productId, offset and limit are passed to the DAO; type is not used.
                data.list = DaoHelper.getInstance().getPurLocOrderDetails(id, productId, offset,
                        limit);
                // total is the number of rows in this page, not a separate count query.
                data.total = data.list.size();
                resData.data = data;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object resData) {
        ResData<PurLocOrderDetailsData> data = (ResData<PurLocOrderDetailsData>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return new ArrayList<>();
        }
        return data.data.list;
    }
}
