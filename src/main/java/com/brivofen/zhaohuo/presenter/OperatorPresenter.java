/*
 * Loads a page of operators for a list screen. The data comes from the backend when the network is
 * available and from the local database when it is not. loadData builds an Observable whose
 * subscription picks the source, writes successful backend pages to the DBHelper cache and emits
 * one ResData. parseListData, used by BaseListPresenter, then pulls the operator list out of that
 * ResData.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.OperatorData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OperatorPresenter extends BaseListPresenter {

    public Observable loadData(final String searchWord, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<OperatorData>>() {
            // Held on the OnSubscribe rather than as a local, because the anonymous
            // DialogSubscriber reassigns it and Java lets inner classes assign fields but not
            // captured locals.
            public ResData<OperatorData> resData;

            @Override
            public void call(Subscriber<? super ResData<OperatorData>> subscriber) {
                // Reset on each subscription so an earlier result is not emitted again; if
                // _onError fires, this empty instance is what remains.
                resData = new ResData<>();
                if (NetUtil.isNetworkAvailable(getContext())) {
                    KftBackendApi.getInstance().listOperators(searchWord, page, size).subscribe(new DialogSubscriber(getContext()) {

                        @Override
                        protected void _onError(String message) {

                        }

                        @Override
                        protected void _onNext(Object s, int type) {
                            resData = (ResData<OperatorData>) s;
                            // Only responses with error code 0 are written to the cache, so the
                            // offline branch reads only lists the backend returned without error.
                            if (resData.error.code == 0) {
                                DBHelper.getInstance().saveOperators(resData.data.list);
                            }
                        }
                    });
                } else {
                    OperatorData data = new OperatorData();
                    data.list = DBHelper.getInstance().getOperators(searchWord, page, size);
                    // total is the size of this page, e.g. 20 rows read with size 20 gives total
                    // 20, not the count of all matching operators.
                    data.total = data.list.size();
                    resData.data = data;
                }
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<OperatorData> resData = (ResData<OperatorData>) s;
        // A null response, null data or empty list all fall through to a new empty list, so the
        // caller always gets a non-null List.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<OperatorData>();
    }
}
