/*
 * Builds supplier groups with their goods from the local DAO and unwraps the groups as list rows.
 * loadData reads every group from DaoHelper.getGroups. It then fills each group's goods by that
 * group's supplierId, using the caller's offset and limit, and emits one ResData. parseListData
 * returns the groups, or an empty list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.GoodsGroupData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.zhaohuo.bean.GoodsGroup;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GoodsPresenter2 extends BaseListPresenter {

    public Observable loadData(final String searchWord, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<GoodsGroupData>>() {
            @Override
            public void call(Subscriber<? super ResData<GoodsGroupData>> subscriber) {
                ResData<GoodsGroupData> goodsResData = new ResData<GoodsGroupData>();
                GoodsGroupData goodsData = new GoodsGroupData();
                // The search word is not passed to either DAO call.
                goodsData.records = DaoHelper.getInstance().getGroups();
                if(!ListUtils.isEmpty(goodsData.records)) {
                    for (GoodsGroup group : goodsData.records) {
                        // The same offset and limit apply to every group, so paging works per
                        // group: with offset 0 and limit 10, three groups get up to 10 goods each.
                        group.goods = DaoHelper.getInstance().getGoods(group.supplierId,
                                offset, limit);
                    }
                }
                // recordCount counts groups, not goods; an empty group list gives 0.
                goodsData.recordCount = goodsData.records.size();
                goodsResData.data = goodsData;
                subscriber.onNext(goodsResData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object listData) {
        ResData<GoodsGroupData> resData = (ResData<GoodsGroupData>) listData;
        if (resData == null || resData.data == null || ListUtils.isEmpty(resData.data.records)) {
            return new ArrayList<GoodsGroup>();
        }
        return resData.data.records;
    }
}
