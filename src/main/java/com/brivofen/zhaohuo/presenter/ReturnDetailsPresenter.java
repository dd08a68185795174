/*
 * Loads return-order details by passing the ContainerApi observable for a ReqComment straight to
 * the caller. parseListData extracts the detail list for BaseListPresenter.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ReturnOrderDetailsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ReturnDetailsPresenter extends BaseListPresenter {

    public Observable loadData(ReqComment req) {
        // No wrapping or caching here: subscribers receive exactly what ContainerApi emits.
        return ContainerApi.getInstance().getReturnDetails(req);
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<ReturnOrderDetailsData> resData = (ResData<ReturnOrderDetailsData>) s;
        // Returns an empty list when the response or its list is missing.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<ReturnOrderDetailsData>();
    }
}
