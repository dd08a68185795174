/*
 * Loads mall sale detail rows for a ReqSaleOrder from the backend and unwraps them. loadData
 * returns the client's Observable as is. parseListData takes the MallSaleDetailsData list out of
 * the ResData, returning a new empty list when any level is null or empty.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.MallSaleDetailsData;
import com.brivofen.api.req.ReqSaleOrder;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class MallSaleDetailsPresenter extends BaseListPresenter {

    public Observable loadData(final ReqSaleOrder reqSaleOrder) {
        // A new KftBackendApi is built on every call from this string argument instead of using
        // getInstance().
        KftBackendApi api = new KftBackendApi("mall.example");
        return api.getMallSaleDetails(reqSaleOrder);
    }

    @Override
    protected List parseListData(int page, Object listData) {
        ResData<MallSaleDetailsData> resData = (ResData<MallSaleDetailsData>) listData;
        if (resData == null || resData.data == null || ListUtils.isEmpty(resData.data.list)) {
            return new ArrayList<>();
        }
        return resData.data.list;
    }
}
