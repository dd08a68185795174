/*
 * One line added to a purchase: product id, box count as a double, colour and size.
 */
package com.brivofen.api.req;

/**
 * 采购单添加商品
 * */
public class ReqPurchase {
    public double boxNumber;
    public long productId;
    /**
     * 颜色(必填)
     * */
    public String color;
    /**
     * 尺码(必填)
     * */
    public String size;
}
