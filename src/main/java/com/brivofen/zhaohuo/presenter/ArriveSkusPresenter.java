/*
 * Loads one page of a purchase order's SKU lines for arrival checking. It fills in each line's
 * check count, order id and image, and saves the lines locally through DaoHelper. The resData
 * field is shared between the outer call and the inner subscriber, and its value is emitted once
 * per subscription.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.enums.PurType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ArriveSkusPresenter extends BaseListPresenter {

    private ResData<PurOrderDetailsData> resData;

    /**
     * flag is not read here; the inner _onNext has its own flag parameter. page and limit go
     * straight to getPurchaseDetails.
     */
    public Observable loadData(int flag, long orderId, int page, int limit, boolean isAllSelected) {
        return Observable.create(new Observable.OnSubscribe<ResData<PurOrderDetailsData>>() {
            @Override
            public void call(Subscriber<? super ResData<PurOrderDetailsData>> subscriber) {
                // Reset on each subscription; a failed call leaves it empty because _onError does
                // nothing.
                resData = new ResData<>();
                KftBackendApi.getInstance().getPurchaseDetails(orderId, page,limit)
                        .subscribe(new DialogSubscriber<Object>(getContext()) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object response, int flag) {
                                resData = (ResData<PurOrderDetailsData>) response;
                                if (!ListUtils.isEmpty(resData.data.list)) {
                                    for (PurOrderDetail item : resData.data.list) {
                                        // With everything selected the check count is the boxes
                                        // still due, for example 10 boxes with 4 arrived gives 6.
                                        // Otherwise it is the number stored locally for this order
                                        // and SKU under the arrived-order type.
                                        item.checkNumber = isAllSelected ?
                                                item.boxNumber - item.arrivedBoxNumber :
                                                DaoHelper.getInstance().
                                                        getNumberByOrderProductSku(PurType.ARRIVED_ORDER.getValue(), orderId, item.sid);
                                        // Lines carry their order id so the local save and later
                                        // lookups can match them.
                                        item.orderId = orderId;
                                        // The thumbnail is copied only when a product image
                                        // exists; otherwise imageUrl is left as received.
                                        if (item.productImage != null) {
                                            item.imageUrl = item.productImage.thumbnailUrl;
                                        }
                                    }
                                    // Saved after every line has its check count, so the local
                                    // copy matches what the list shows.
                                    DaoHelper.getInstance().saveOrderDetails(orderId, resData.data.list);
                                }
                            }
                        });
                // Emits the field as it stands here: the filled response if _onNext has run,
                // otherwise the empty ResData.
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<PurOrderDetailsData> resData = (ResData<PurOrderDetailsData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
            return resData.data.list;
        } else {
            return new ArrayList();
        }
    }
}
