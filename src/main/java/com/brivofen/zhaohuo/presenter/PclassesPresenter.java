/*
 * Reads product classes from the local database only, with no network call and no paging. Each
 * subscription builds a fresh ResData with a new ErrData and a PclassesData holding the list
 * DBHelper returns for req, and emits it. parseListData returns that list to BaseListPresenter.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.PclassesData;
import com.brivofen.api.req.ReqPclass;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 获取本地分类 presenter
 */
public class PclassesPresenter extends BaseListPresenter {

    private ResData<PclassesData> resData;

    public Observable loadData(final ReqPclass req) {
        return Observable.create(new Observable.OnSubscribe<ResData<PclassesData>>() {

            @Override
            public void call(final Subscriber<? super ResData<PclassesData>> subscriber) {
                resData = new ResData<>();
                // A fresh ErrData is set so callers that read resData.error find an object instead
                // of null.
                resData.error = new ErrData();
                resData.data = new PclassesData();
                // The whole result of getPclasses(req) is used; there are no page or size
                // arguments here.
                resData.data.list = DBHelper.getInstance().getPclasses(req);
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<PclassesData> resData = (ResData<PclassesData>) s;
        // Falls back to a new empty list when nothing was found.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<PclassesData>();
    }
}
