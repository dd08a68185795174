/*
 * Produces placeholder product rows for BaseListPresenter. loadData emits one ResData whose
 * ProductsData list holds limit new, empty Product objects and whose total is that count.
 * parseListData returns the list, or a new empty list when it is null or empty.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.data.ProductsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.ListUtils;
import com.brivofen.tbl.Product;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ListPresenter extends BaseListPresenter {

    public Observable loadData(final Product whereProduct, final int offset, final int limit) {
        return Observable.create(new Observable.OnSubscribe<ResData<ProductsData>>() {
            @Override
            public void call(Subscriber<? super ResData<ProductsData>> subscriber) {
                ResData<ProductsData> productResData = new ResData<ProductsData>();
                ProductsData productData = new ProductsData();
                productData.list = new ArrayList<Product>();
                // With limit 20 this emits 20 blank Product rows; whereProduct and offset are not
                // read. A limit of 0 or below gives an empty list.
                for (int i = 0; i < limit; i++) {
                    productData.list.add(new Product());
                }
                // total equals limit when limit is positive, since the list is built to that size.
                productData.total = productData.list.size();
                productResData.data = productData;
                subscriber.onNext(productResData);
            }
        });

    }

    @Override
    protected List parseListData(int page, Object listData) {
        ResData<ProductsData> goodsResData = (ResData<ProductsData>) listData;
        if (goodsResData == null || goodsResData.data == null || ListUtils.isEmpty(goodsResData.data.list)) {
            return new ArrayList<Product>();
        }
        return goodsResData.data.list;
    }
}
