/*
 * Totals for one purchase order: prices with and without tax, quantity and box totals, product and
 * line counts, the currency and the supplier's contact details.
 */
package com.brivofen.api.bean;

/**
 * 采购单合计
 */
public class PurStat {
    public long id, supplierId;
    public String orderNo;
    public double totalPrice;     //采购价合计
    public double totalTaxPrice;  //税后采购价合计
    public double totalNumber;    //总数量
    public double totalBoxNumber; //总箱数
    public long currencyId;
    public String currencyName;
    public double productCount;   //商品数量
    public double count;          //明细数量
    public String supplierName, supplierLinker, supplierTelephone;
}
