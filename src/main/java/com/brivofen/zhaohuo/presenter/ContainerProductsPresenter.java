/*
 * Unwraps container product rows from a ResData<ContainerProductsData> for BaseListPresenter. A
 * null response, a null payload or an empty list returns a new empty list, so callers of
 * parseListData never get null.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ContainerProductsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContainerProductsPresenter extends BaseListPresenter {
    @Override
    protected List parseListData(int page, Object listData) {
        ResData<ContainerProductsData> resData = (ResData<ContainerProductsData>) listData;
        if (resData == null || resData.data == null || ListUtils.isEmpty(((ResData<ContainerProductsData>) resData).data.list)) {
            return new ArrayList<>();
        }
        return ((ResData<ContainerProductsData>) resData).data.list;
    }
}
