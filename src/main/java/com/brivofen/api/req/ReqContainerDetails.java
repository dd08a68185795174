/*
 * Groups container detail lines under a container order and an arrived order; both ids are marked
 * as required to be non-zero.
 */
package com.brivofen.api.req;

import com.brivofen.zhaohuo.bean.ReqContainerDetail;

import java.util.List;

public class ReqContainerDetails {
    public long containerOrderId;// 不能为0
    public long arrivedOrderId;// 不能为0
    public List<ReqContainerDetail> details;// 明细
    public long purchaseOrderId;//只有新建货柜加商品的时候传该字段

}
