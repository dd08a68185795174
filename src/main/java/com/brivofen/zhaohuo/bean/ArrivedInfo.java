/*
 * A Serializable set of ids, order number, supplier and currency for an arrival, so it can go into
 * an Intent or Bundle as a Serializable extra.
 */
package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

public class ArrivedInfo implements Serializable {
    public long purchaseOrderId;
    public long containerId;
    public String orderNo;
    public long supplierId;
    public String supplierName;
    public long businessId;
    public long orderId;
    public long productId;
    public long currencyId;
    public String currencyName;
}
