/*
 * SKU line of a returned product with quantity and price totals.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des: 返回单商品sku信息
 */

public class ReturnProductSKU {
    public long id;
    public String color;
    public String size;
    public double totalNumber;
    public double totalPrice;

    /**
     * Box count for this SKU row.
     */
    public double boxNumber;
}
