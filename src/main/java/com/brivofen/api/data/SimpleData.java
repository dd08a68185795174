/*
 * Loose set of fields: a count, cart ids, order and business ids, an order number, a product
 * number, page and page count, purchase orders, ocean shippings, a name and a poId.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.OceanShipping;
import com.brivofen.zhaohuo.bean.PurchaseOrder;

import java.util.List;

public class SimpleData {
    public int count;
    public List<Long> cartIds;
    public List<PurchaseOrder> purchaseOrders;
    public int orderId;
    public String orderNo;
    public String productNumber;
    public long id, businessId;
    public int page, totalPage;
    public List<OceanShipping> oceanShippings;
    public String name;
    public String poId;
}
