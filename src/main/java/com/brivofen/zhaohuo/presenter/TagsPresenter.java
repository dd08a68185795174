/*
 * Supplies tags for a paged list from one of two sources. In stand-alone mode, or when there is no
 * network, loadData's Observable reads the requested page from DBHelper and sets total to the
 * number of rows returned. Otherwise it calls listTags on the backend and emits the reply that
 * _onNext stores in the shared field. parseListData returns the emitted list or an empty one.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.TagsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KFTApplication;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class TagsPresenter extends BaseListPresenter {
    private ResData<TagsData> resData;

    public Observable loadData(final String searchWord, final int pageIndex, final int pageSize) {
        return Observable.create(new Observable.OnSubscribe<ResData<TagsData>>() {
            @Override
            public void call(final Subscriber<? super ResData<TagsData>> subscriber) {
                resData = new ResData<>();

                // Stand-alone mode is checked first, so it uses local data even when the network
                // is available.
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    //本地数据
                    TagsData data = new TagsData();
                    data.list = DBHelper.getInstance().getTags(searchWord, pageIndex, pageSize);
                    // Total is the size of this page, not of every stored tag; a page of 20 rows
                    // gives 20.
                    data.total = data.list.size();

                    resData.data = data;
                } else if (NetUtil.isNetworkAvailable(getContext())) {
                    //联网数据
                    KftBackendApi.getInstance().listTags(searchWord, pageIndex, pageSize).subscribe(new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onNext(Object o, int flag) {
                            resData = (ResData<TagsData>) o;
                        }

                        // On error the emitted ResData has no data, so the list shown is empty.
                        @Override
                        protected void _onError(String message) {

                        }

                    });
                } else {
                    //本地数据
                    TagsData data = new TagsData();
                    data.list = DBHelper.getInstance().getTags(searchWord, pageIndex, pageSize);
                    data.total = data.list.size();
                    resData.data = data;
                }

                // In the network branch this emits whatever the field holds when subscribe
                // returns: either the reply or the empty ResData.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object data) {
        ResData<TagsData> resData = (ResData<TagsData>) data;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
