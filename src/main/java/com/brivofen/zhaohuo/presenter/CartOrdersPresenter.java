/*
 * Builds a list of default Product objects locally instead of calling the backend, and extracts it
 * for the base list.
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

public class CartOrdersPresenter extends BaseListPresenter {

    private ResData<ProductsData> resData;

    /**
     * flag and page are not read; only size decides the output.
     */
    public Observable loadData(Product flag, int page, int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<ProductsData>>() {
            @Override
            public void call(Subscriber<? super ResData<ProductsData>> subscriber) {
                ResData<ProductsData> resData = new ResData<>();
                ProductsData productsData = new ProductsData();
                productsData.list= new ArrayList<>();
                // size 20 gives 20 new Products with total 20. size 0 or below gives an empty
                // list, which parseListData replaces with a new empty list.
                for (int i = 0; i < size; i++) {
                    productsData.list.add(new Product());
                }
                productsData.total = productsData.list.size();
                resData.data = productsData;
                // Emits one ResData and does not call onCompleted.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<ProductsData> resData = (ResData<ProductsData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
