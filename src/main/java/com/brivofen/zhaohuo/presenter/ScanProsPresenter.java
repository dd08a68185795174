/*
 * Searches scanned products in the local database through DaoHelper, page by page, with no network
 * call. Each subscription builds a ResData holding the page and emits it, and parseListData
 * returns the page's list to BaseListPresenter.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ScanProsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 扫码商品查询
 */
public class ScanProsPresenter extends BaseListPresenter {

    public Observable loadData(final String searchWord, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<ScanProsData>>() {

            @Override
            public void call(final Subscriber<? super ResData<ScanProsData>> subscriber) {
                // A local is enough here because no inner subscriber assigns it, so nothing is
                // shared between subscriptions.
                ResData<ScanProsData> resData = new ResData<>();

                ScanProsData data = new ScanProsData();
                data.list = DaoHelper.getInstance().getScanPros(searchWord, page, size);
                // total is the size of this page, e.g. a last page of 7 rows gives total 7.
                data.total = data.list.size();

                resData.data = data;
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<ScanProsData> resData = (ResData<ScanProsData>) s;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            // Falls back to a new empty list when the search found nothing.
            return resData.data.list;
        }
        return new ArrayList<ScanProsData>();
    }
}
