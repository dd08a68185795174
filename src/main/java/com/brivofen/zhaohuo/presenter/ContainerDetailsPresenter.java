/*
 * Unwraps container order detail rows from a ResData<ContainerOrderDetailsData> for
 * BaseListPresenter. A null response, a null payload or an empty list gives a new empty list
 * instead of null.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ContainerOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ContainerDetailsPresenter extends BaseListPresenter {

    @Override
    protected List parseListData(int page, Object listData) {
        ResData<ContainerOrderDetailsData> resData = (ResData<ContainerOrderDetailsData>) listData;
        if (resData == null || resData.data == null || ListUtils.isEmpty(resData.data.list)) {
            return new ArrayList<>();
        }
        return resData.data.list;
    }
}
