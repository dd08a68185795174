/*
 * Loads businesses page by page from the backend and extracts the list for the base list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.BusinessData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class BusinessPresenter extends BaseListPresenter {

    private ResData<BusinessData> resData;

    /**
     * Passes flag, page and limit to listBusinesses unchanged.
     */
    public Observable loadData(String flag,int page,int limit) {
        return KftBackendApi.getInstance().listBusinesses(flag,page,limit);
    }

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<BusinessData> resData = (ResData<BusinessData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
