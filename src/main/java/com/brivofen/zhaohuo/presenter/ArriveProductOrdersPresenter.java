/*
 * Turns an arrived product-order response into its list for the base list presenter; loading is
 * done elsewhere.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ArrivedProductOrdersData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ArriveProductOrdersPresenter extends BaseListPresenter {

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<ArrivedProductOrdersData> resData = (ResData<ArrivedProductOrdersData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
