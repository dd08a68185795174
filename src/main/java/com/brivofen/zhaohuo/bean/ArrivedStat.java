/*
 * Aggregate counts and totals, keeping returned, container and arrived quantities apart.
 * Per-currency totals are held as a list of CurrencyInfo.
 */
package com.brivofen.zhaohuo.bean;

import java.util.List;

public class ArrivedStat {
    public int productCount;
    public double totalNumber;
    public double totalPrice;
    public double totalBoxNumber;
    public List<CurrencyInfo> currency;
    public double returnBoxNumber;
    public double returnTotalNumber;
    public double containerBoxNumber;
    public double containerTotalNumber;
    public double arrivedBoxNumber;
    public double arrivedTotalNumber;

    public int supplierCount;
    public int detailsCount;
    public double boxNumber;
    public String orderNo;
}
