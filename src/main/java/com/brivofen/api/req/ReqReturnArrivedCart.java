/*
 * Groups ReturnArriveCart lines under one arrived order id.
 */
package com.brivofen.api.req;

import com.brivofen.zhaohuo.bean.ReturnArriveCart;

import java.util.List;

public class ReqReturnArrivedCart {
    public long arrivedOrderId;
    public List<ReturnArriveCart> details;
}
