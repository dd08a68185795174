/*
 * Loads a page of goods from the local DAO by search word, offset and limit, then unwraps it.
 * loadData builds a GoodsData whose records come from DaoHelper and whose recordCount is the page
 * size. It emits one ResData even when the query throws. parseListData returns the records, or a
 * new empty list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.GoodsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.dao.DaoHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class GoodsPresenter extends BaseListPresenter {

    public Observable loadData(final String searchWord, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<GoodsData>>() {
            @Override
            public void call(Subscriber<? super ResData<GoodsData>> subscriber) {
                ResData<GoodsData> goodsResData = new ResData<GoodsData>();
                GoodsData goodsData = new GoodsData();
                try {
                    // If getGoods throws, the exception message is logged under tag GOODS and
                    // nothing is rethrown. goodsResData then keeps null data, which parseListData
                    // turns into an empty list.
                    goodsData.records = DaoHelper.getInstance().getGoods(searchWord, offset, limit);
                    // recordCount is the size of this page, for example 10 when limit is 10 and
                    // ten rows come back.
                    goodsData.recordCount = goodsData.records.size();
                    goodsResData.data = goodsData;
                } catch (Exception e) {
                    Logger.e("GOODS", e.getMessage());
                }
                subscriber.onNext(goodsResData);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object listData) {
        ResData<GoodsData> resData = (ResData<GoodsData>) listData;
        if (resData == null || resData.data == null || ListUtils.isEmpty(resData.data.records)) {
            return new ArrayList<>();
        }
        return resData.data.records;
    }
}
