/*
 * Carries a purchase order id with its ArriveCart lines; the one-argument constructor sets only
 * the id and leaves details null.
 */
package com.brivofen.api.req;

import com.brivofen.zhaohuo.bean.ArriveCart;

import java.util.List;

public class ReqArrivedCart {
    public long purchaseOrderId;
    public ReqArrivedCart(){

    }

    public ReqArrivedCart(long purchaseOrderId){
        this.purchaseOrderId = purchaseOrderId;
    }
    public List<ArriveCart> details;

}
