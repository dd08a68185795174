/*
 * Paged result with a total, current page and page count, listing ocean shippings and purchase
 * orders.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.OceanShipping;
import com.brivofen.zhaohuo.bean.PurchaseOrder;

import java.util.List;

public class GenerateData {
    public int total;
    public int totalPage;
    public int page;
    public List<OceanShipping> oceanShippings;
    public List<PurchaseOrder> purchaseOrders;
}
