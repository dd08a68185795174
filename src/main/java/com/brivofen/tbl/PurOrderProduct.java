/*
 * Holds one product's totals within a purchase order as public fields only, with no constructor or
 * accessors, so callers fill and read the fields directly.
 */
package com.brivofen.tbl;

import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;

public class PurOrderProduct implements Serializable{

    public long orderId;//采购订单id
    public long productId;//商品id
    public double totalNumber;//采购件数（总件数）
    public double totalBoxNumber;//采购箱数
    public double unitPrice;
    public double totalPrice;
    public double totalTaxPrice;
    public double totalVolume;//体积
    public String productNumber;
    public String title;
    public ImageInfo image;
    public boolean confirmed;
}
