/*
 * Purchase statistics summary: order, supplier, product, SKU and check counts as ints, and box,
 * arrived box, quantity, price and tax totals as doubles.
 */
package com.brivofen.zhaohuo.bean;

public class PurStatInfo {

    /**
     * count : 2
     * supplierCount : 1
     * productCount : 5
     * skuCount : 10
     * checkProductCount : 5
     * checkCount : 8
     * totalBoxNumber : 20
     * totalArrivedBoxNumber: 20
     * totalNumber : 150
     * totalPrice : 123
     * totalTaxPrice : 0
     */

    public int count;
    public int supplierCount;
    public int productCount;
    public int skuCount;
    public int checkProductCount;
    public int checkCount;
    /**
     * Box counts are doubles, so fractional boxes survive parsing.
     */
    public double totalBoxNumber;
    public double totalArrivedBoxNumber;
    public double totalNumber;
    public double totalPrice;
    public double totalTaxPrice;
}
