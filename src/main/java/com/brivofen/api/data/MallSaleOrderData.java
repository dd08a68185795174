/*
 * One mall sale order: status code, ids, date, total price, summed quantities per packing unit,
 * its currency and the mall store.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.MallStore;

public class MallSaleOrderData {
    public int statusCode;
    public String soId;
    public int id;
    public String orderDateTime;
    public double totalPrice;
    public double sumNumber, sumBox, sumBigBag, sumBag, sumUnit;
    public int currencyId;
    public String currencyCode, currencyName;
    public MallStore appMallStore;
}
