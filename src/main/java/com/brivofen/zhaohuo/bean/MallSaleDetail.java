package com.brivofen.zhaohuo.bean;

/**
 * One sale line for a color and size, with discount, minus, prices, quantities per packing level,
 * and the nested product.
 */
public class MallSaleDetail {
    public long id;
    public long productId;
    public String color;
    public String size;
    public double discount;
    public double minus;
    public double totalPrice;
    public double soPrice;
    public double bagNumber;
    public double boxNumber;
    public double bigBagNumber;
    public double number;
    public MallProduct productInfo;
    public double unitNumber;
}
