/*
 * Unwraps confirmation rows from a ResData<ConfirmsData> for BaseListPresenter; only this
 * unwrapping step is defined here. A null response, null payload or empty list becomes a new empty
 * list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ConfirmsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfirmsPresenter extends BaseListPresenter {
    private ResData<ConfirmsData> resData;

    @Override
    protected List parseListData(int page, Object resData) {
        ResData<ConfirmsData> data = (ResData<ConfirmsData>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return new ArrayList<>();
        }
        return data.data.list;
    }
}
