/*
 * Reads extra-field definitions from the local database for a ReqPclass request and unwraps them.
 * On subscription, loadData builds a ResData with an empty ErrData and an ExtraFieldsData, fills
 * its list from DBHelper, and emits it once. parseListData returns that list, or a new empty list
 * when any level is null or empty.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ExtraFieldsData;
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

public class DisplayFieldsPresenter extends BaseListPresenter {
    private ResData<ExtraFieldsData> resData;

    public Observable loadData(final ReqPclass pclass) {
        return Observable.create(new Observable.OnSubscribe<ResData<ExtraFieldsData>>() {
            @Override
            public void call(Subscriber<? super ResData<ExtraFieldsData>> subscriber) {
                resData = new ResData<>();
                resData.error = new ErrData();
                resData.data = new ExtraFieldsData();
                // The first argument is a quoted, comma-separated list of three field types. -1 is
                // passed as the second argument, and search word, offset and limit come from the
                // ReqPclass.
                resData.data.list = DBHelper.getInstance().getExtraFields("'Product','Base','Stat'", -1,
                        pclass.searchWord, pclass.offset, pclass.limit);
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
