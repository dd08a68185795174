/*
 * Builds the purchase-cart list from the local DAO and unwraps it for BaseListPresenter. loadData
 * returns a deferred Observable. When it is subscribed, it reads PurProduct rows for the given
 * type, search word, offset and limit. On the first page (offset 0) it also fills details for up
 * to ten products, then emits one ResData. parseListData, the base-class override, pulls the row
 * list back out of that ResData.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.PurCartData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurProduct;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class CartPresenter extends BaseListPresenter {
    private ResData<PurCartData> resData;

    public Observable loadData(final int type, final String searchWord, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurCartData>>() {
            @Override
            public void call(Subscriber<? super ResData<PurCartData>> subscriber) {
                ResData<PurCartData> result = new ResData<PurCartData>();
                PurCartData data = new PurCartData();
                data.list = DaoHelper.getInstance().getPurProducts(type, searchWord, offset, limit);
                // total is the number of rows this call fetched, not a separate count.
                data.total = data.list.size();


                if (offset == 0) {
                    /**
                     *加载第一页时，预先填充前10个货品的详情
                     */
                    for (int i = 0, len = data.list.size(); i < len; ++i) {
                        PurProduct product = data.list.get(i);
                        // Only indices 0 to 9 are marked retrieved and given details. On a 25-row
                        // first page, the other 15 keep whatever the DAO set.
                        if (i < 10) {
                            product.retrieved = true;
                            product.details = DaoHelper.getInstance().getPurDetailsByProduct(type, product.productId);
                        }
                    }

                }
                result.data = data;
                // Emits once through onNext; this block makes no other subscriber call.
                subscriber.onNext(result);
            }
        });
    }

    @Override
    protected List parseListData(int page, Object resData) {
        ResData<PurCartData> data = (ResData<PurCartData>) resData;
        // A null response, null payload or empty list all yield a new empty list, so null is never
        // returned.
        if (data == null || data.data == null || ListUtils.isEmpty(data.data.list)) {
            return (List) (new ArrayList<PurProduct>());
        }
        return data.data.list;
    }
}
