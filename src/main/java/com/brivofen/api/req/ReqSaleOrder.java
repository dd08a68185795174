/*
 * Sale order request fields; storeId and hId are strings, while appMallStoreId is a long.
 */
package com.brivofen.api.req;

public class ReqSaleOrder {
    public long orderId;
    public long supplierId;
    public String updateSupplier;
    public boolean updateProduct;
    public String storeId;
    public long appMallStoreId;
    public String hId;
}
