/*
 * One recommended SKU for a loading list: color, size and quantity.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des:装货单推荐商品SKU
 */
public class RecommendSku {
    public String color;
    public String size;
    public double number;
}
