/*
 * Loads a page of products matching a ReqProduct. It uses the backend when the network is
 * available and the local product cache otherwise. Backend responses with error code 0 are saved
 * through DBHelper, so later offline loads can page through them. Each subscription emits one
 * ResData, and parseListData extracts the product list for BaseListPresenter.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ProductsData;
import com.brivofen.api.req.ReqProduct;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.dao.DBHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ProductsPresenter extends BaseListPresenter {

    /**
     * Field shared by the OnSubscribe and its DialogSubscriber so the subscriber can assign the
     * response; reset per subscription.
     */
    private ResData<ProductsData> resData;

    public Observable loadData(final ReqProduct req, final int page, final int size) {
        return Observable.create(new Observable.OnSubscribe<ResData<ProductsData>>() {

            @Override
            public void call(final Subscriber<? super ResData<ProductsData>> subscriber) {
                resData = new ResData<>();
                if (NetUtil.isNetworkAvailable(getContext())) {
                    KftBackendApi.getInstance().listProducts(req, page, size).subscribe(new DialogSubscriber(getContext()) {
                        @Override
                        protected void _onError(String message) {

                        }

                        @Override
                        protected void _onNext(Object s, int type) {
                            resData = (ResData<ProductsData>) s;
                            // Only error code 0 responses refresh the cache, so the offline branch
                            // serves only lists the backend returned without error.
                            if (resData.error.code == 0) {
                                DBHelper.getInstance().saveProducts(resData.data.list);
                            }
                        }
                    });
                } else {
                    // Offline results set only data.list; total and error are left as a new
                    // ResData and ProductsData have them.
                    resData.data = new ProductsData();
                    resData.data.list = DBHelper.getInstance().getProducts(req, page, size);
                }
                // Emits the field after either branch: the cached page offline, or online whatever
                // the subscriber has stored by the time subscribe returns.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int nextLoad, Object s) {
        ResData<ProductsData> resData = (ResData<ProductsData>) s;
        // Any null level or an empty list yields a new empty list.
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        }
        return new ArrayList<ProductsData>();
    }
}
