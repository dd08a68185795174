/*
 * Serves suppliers to a paged list from the local database, and fills the database from the
 * backend only when it is empty. loadData reads a page of suppliers matching the search word, plus
 * the total count, from DBHelper. If the count is 0 and the network is up, it calls listSuppliers,
 * saves a non-empty successful reply with saveSuppliers, and lets that reply replace what is
 * emitted. parseListData then takes out the list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.SuppliersData;
import com.brivofen.core.api.ErrData;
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

public class SupplierPresenter extends BaseListPresenter {

    public <T> Observable loadData(final String searchWord, final int pageIndex, final int pageSize) {
        return Observable.create(new Observable.OnSubscribe<ResData<SuppliersData>>() {
            // Held in the anonymous OnSubscribe rather than in the presenter, so each Observable
            // from loadData has its own result.
            public ResData<SuppliersData> resData;

            @Override
            public void call(final Subscriber<? super ResData<SuppliersData>> subscriber) {
                resData = new ResData<>();

                SuppliersData data = new SuppliersData();
                data.list = DBHelper.getInstance().getSuppliers(searchWord, pageIndex, pageSize);
                data.total = DBHelper.getInstance().getSupplierCount();

                resData.error = new ErrData();
                resData.data = data;

                // Example: with 0 stored suppliers and the network up, the server reply is emitted
                // once it has arrived; with 12 stored, the local page is emitted and no request is
                // made.
                if (data.total == 0 && NetUtil.isNetworkAvailable(getContext())) {
                    // Sends 9999 as the page size in place of the caller's pageSize, and the reply
                    // to this request is what gets saved.
                    KftBackendApi.getInstance().listSuppliers(searchWord, pageIndex, 9999).subscribe(new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onNext(Object o, int flag) {
                            resData = (ResData<SuppliersData>) o;

                            // Saves only on code 0 with a non-empty list, but the emitted value is
                            // replaced by the reply even when nothing is saved.
                            if (resData.error.code == 0 && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
                                DBHelper.getInstance().saveSuppliers(resData.data.list);
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    });
                }

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object data) {
        ResData<SuppliersData> resData = (ResData<SuppliersData>) data;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
