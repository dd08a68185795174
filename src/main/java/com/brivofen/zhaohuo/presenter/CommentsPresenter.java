/*
 * Pages product comments from the backend. loadData passes the ReqComment straight to
 * KftBackendApi and returns that Observable as is. parseListData unwraps the CommentsData list
 * from the ResData it yields, returning a new empty list when the response, payload or list is
 * null or empty.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CommentsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class CommentsPresenter extends BaseListPresenter {
    private ResData<CommentsData> resData;

    public Observable loadData(final ReqComment reqComment) {

        return KftBackendApi.getInstance().listProductComments(reqComment);
    }
    @Override
    protected List parseListData(int page, Object resData) {
        ResData<CommentsData> data = (ResData<CommentsData>) resData;
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return new ArrayList<>();
        }
        return data.data.list;
    }

}
