/*
 * Loads arrived-order details from the backend API and extracts the detail list for the base list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedOrderDetailsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ArriveDetailsPresenter extends BaseListPresenter {

    /**
     * Hands the request to KftBackendApi unchanged; paging lives in req.
     */
    public Observable loadData(ReqComment req) {
        return KftBackendApi.getInstance().listArrivedDetails(req);
    }

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<ArrivedOrderDetailsData> resData = (ResData<ArrivedOrderDetailsData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
