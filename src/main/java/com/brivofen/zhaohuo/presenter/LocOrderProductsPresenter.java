/*
 * Reads the products of one local order from the local DAO and unwraps them. On subscription,
 * loadData stores a new ResData in the resData field, fills its list from
 * DaoHelper.getPurLocOrderProducts, sets total to the list size, and emits it once. parseListData
 * returns the list, or an empty list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.PurLocOrderProductsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class LocOrderProductsPresenter extends BaseListPresenter {

    private ResData<PurLocOrderProductsData> resData;

    public Observable loadData(final int type, final long id, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurLocOrderProductsData>>() {
            @Override
            public void call(Subscriber<? super ResData<PurLocOrderProductsData>> subscriber) {
                resData = new ResData<PurLocOrderProductsData>();
                PurLocOrderProductsData data = new PurLocOrderProductsData();
                // Only id reaches the DAO. type, offset and limit do not change the query, so
                // every call with the same id requests the same rows.
                data.list = DaoHelper.getInstance().getPurLocOrderProducts(id);
                data.total = data.list.size();
                resData.data = data;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object resData) {
        ResData<PurLocOrderProductsData> data = (ResData<PurLocOrderProductsData>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return new ArrayList<>();
        }
        return data.data.list;
    }
}
