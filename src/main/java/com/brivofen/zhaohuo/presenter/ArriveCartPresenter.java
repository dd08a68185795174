/*
 * Reads one page of purchase products for a purchase type and search word from the local DAO,
 * wraps them in a ResData, and emits that result through an Observable. On page 0 it also loads
 * detail rows for up to the first ten products. parseListData then pulls the product list back out
 * of that result for the base list presenter.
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

/**
 * 到货单
 */

public class ArriveCartPresenter extends BaseListPresenter {

    private ResData<PurCartData> resData;

    /**
     * The query runs only when the Observable is subscribed, and each subscription runs it again.
     */
    public Observable loadData(final int purType,final String searchWord, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurCartData>>() {


            @Override
            public void call(Subscriber<? super ResData<PurCartData>> subscriber) {
                ResData<PurCartData> res = new ResData<>();
                PurCartData data = new PurCartData();
                data.list = DaoHelper.getInstance().getPurProducts(purType, searchWord,page,size);
                // Total is the number of rows in this page, not a count of all matching products.
                data.total = data.list.size();
                // on the first page, load the details of the first 10 products up front
                if(page==0){
                    for (int i = 0; i < data.list.size(); i++) {
                        PurProduct product = data.list.get(i);
                        if(i<10){
                            // The retrieved flag is set together with details, so the two always
                            // change as a pair.
                            product.retrieved = true;
                            product.details = DaoHelper.getInstance().getPurDetailsByProduct(purType, product.productId);
                        }
                    }
                }
                res.data = data;
                // Only onNext is called, once, with the built result.
                subscriber.onNext(res);
            }
        });
    }

    @Override
    protected List parseListData(int requestCode, Object data) {
        // This cast assumes the object is the ResData emitted by loadData.
        ResData<PurCartData> data1= (ResData<PurCartData>) data;
        // A null response, a null payload or an empty list all give a new empty list, so callers
        // never receive null.
        if(data1==null||data1.data==null||ListUtils.isEmpty(data1.data.list)){
            return  new ArrayList<>();
        }
        return data1.data.list;
    }
}
