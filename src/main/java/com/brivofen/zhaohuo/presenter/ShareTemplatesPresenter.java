/*
 * Wraps the table columns read from DaoHelper in a ResData with an empty ErrData, and emits it
 * from the Observable that loadData returns. The base list presenter then hands each emitted
 * object to parseListData, which takes out the list or falls back to an empty one.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.TableColumnData;
import com.brivofen.api.req.ReqPclass;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ShareTemplatesPresenter extends BaseListPresenter {
    /**
     * Rebuilt on every subscription, so it holds only the most recent result.
     */
    private ResData<TableColumnData> resData;

    public Observable loadData(final ReqPclass req) {
        return Observable.create(new Observable.OnSubscribe<ResData<TableColumnData>>() {
            @Override
            public void call(final Subscriber<? super ResData<TableColumnData>> subscriber) {
                // A new ResData is made per subscription, so an earlier load's result is never
                // emitted again.
                resData = new ResData<>();
                resData.error = new ErrData();
                resData.data = new TableColumnData();
                resData.data.list = DaoHelper.getInstance().getTableColumns();
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object data) {
        // Returns the inner list as is, or a new empty list when the object, its data or its list
        // is null or empty, so callers never get null; the page number does not change the result.
        ResData<TableColumnData> resData = (ResData<TableColumnData>) data;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
