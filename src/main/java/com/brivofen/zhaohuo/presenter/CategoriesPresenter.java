/*
 * Loads category rows under a parent id from either the local database or the backend, then
 * unwraps them. The source is chosen at subscription time. Stand-alone mode reads DBHelper.
 * Otherwise, a reachable network sends the query through KftBackendApi, and no network falls back
 * to the same DBHelper query. The result travels through the shared resData field: the nested API
 * subscriber may overwrite it, and the outer subscriber receives whatever the field holds at the
 * emit.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CategoriesData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CategoriesPresenter extends BaseListPresenter {
    private ResData<CategoriesData> resData;

    public Observable loadData(final long parentId, final String searchWord, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<CategoriesData>>() {
            @Override
            public void call(Subscriber<? super ResData<CategoriesData>> subscriber) {
                // A fresh empty ResData is stored on each subscription. If the API callback has
                // not replaced it by the emit, the emitted object carries no data, and
                // parseListData returns an empty list.
                resData = new ResData<>();
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    CategoriesData data = new CategoriesData();
                    data.list = DBHelper.getInstance().getCategories(parentId,
                            searchWord, offset, limit);
                    data.total = data.list.size();
                    resData.data = data;
                } else {
                    // getContext() comes from the base class. The offline branch repeats the
                    // stand-alone query, so the list still fills without a connection.
                    if (NetUtil.isNetworkAvailable(getContext())) {
                        KftBackendApi.getInstance().listCategories(parentId, searchWord, offset, limit)
                                .subscribe(new DialogSubscriber(getContext()) {
                                    @Override
                                    protected void _onNext(Object resp, int timestamp) {
                                        // Replaces the field with the server's response;
                                        // parseListData later reads its data.list.
                                        resData = (ResData<CategoriesData>) resp;
                                    }

                                    // An error leaves resData as the empty object created above.
                                    @Override
                                    protected void _onError(String errs) {

                                    }

                                });
                    } else {
                        CategoriesData data = new CategoriesData();
                        data.list = DBHelper.getInstance().getCategories(parentId,
                                searchWord, offset, limit);
                        data.total = data.list.size();
                        resData.data = data;
                    }
                }
                // Emits the field's current value once.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object resData) {
        ResData<CategoriesData> data = (ResData<CategoriesData>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return new ArrayList<>();
        }
        return data.data.list;
    }
}
