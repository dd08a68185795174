/*
 * Loads size groups for a list screen, and what it shows always comes from local storage. When the
 * network is available, loadData's Observable first calls listSizes. A reply with error code 0 is
 * stamped with the current business id and saved to DBHelper, or it clears the stored groups when
 * its list is empty. After that, getSizeGroups is read from DBHelper into the emitted ResData
 * whether or not the call ran, and parseListData takes out that list or an empty one.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.SizesData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.SizeGroup;
import com.brivofen.global.KFTApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SizesPresenter extends BaseListPresenter {
    private ResData<SizesData> resData;

    public Observable loadData(final String searchWord, final int pageIndex, final int pageSize) {
        return Observable.create(new Observable.OnSubscribe<ResData<SizesData>>() {
            @Override
            public void call(final Subscriber<? super ResData<SizesData>> subscriber) {
                // Fresh per subscription; unlike the other presenters it gets no ErrData unless a
                // server reply replaces it.
                resData = new ResData<>();

                //联网并刷新本地存储
                if (NetUtil.isNetworkAvailable(getContext())) {
                    KftBackendApi.getInstance().listSizes(searchWord, pageIndex, pageSize).subscribe(new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onNext(Object o, int flag) {
                            resData = (ResData<SizesData>) o;
                            // Only a reply with code 0 touches the database, so a failed reply
                            // leaves the stored groups as they were.
                            if (resData.error.code == 0) {
                                int businessId = KFTApplication.getInstance().getBusinessId();
                                if (resData.data.list.size() > 0) {
                                    // Every group gets the current business id before it is saved,
                                    // so the stored rows are tied to that business.
                                    Iterator<SizeGroup> iterator = resData.data.list.iterator();
                                    while (iterator.hasNext()) {
                                        SizeGroup item = iterator.next();
                                        item.businessId = businessId;
                                    }
                                    DBHelper.getInstance().saveSizeGroup(resData.data.list, 0);
                                } else {
                                    // An empty successful reply clears the stored groups instead
                                    // of leaving the old ones to be shown.
                                    DBHelper.getInstance().clearSizeGroup(0);
                                }
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    });
                }

                //本地数据
                SizesData data = new SizesData();
                // This local read runs whether or not the network call ran or succeeded; it
                // replaces the data but keeps the reply's error field.
                data.list = DBHelper.getInstance().getSizeGroups();
                resData.data = data;

                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object data) {
        ResData<SizesData> resData = (ResData<SizesData>) data;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }

}
