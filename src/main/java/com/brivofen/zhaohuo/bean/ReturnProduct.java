/*
 * Product within a return order: number, title, image, unit price and its SKU rows, each row
 * carrying color, size and quantity and price totals.
 */
package com.brivofen.zhaohuo.bean;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

import java.util.List;

/**
 * des: 返回单下的商品
 */

public class ReturnProduct {

    /**
     * productId : 143
     * productNumber : OC0001
     * productTitle : OC商品1
     * productImage : {"url":"http://media.example/product/OC0001.jpg"}
     * unitPrice : 20.00
     * list : [{"id":225,"color":"黑色","size":"S","totalNumber":5000,"totalPrice":100000.00},{"id":226,"color":"黑色","size":"L","totalNumber":0,"totalPrice":0.00}]
     */

    public long productId;
    public String productNumber;
    public String productTitle;
    /**
     * Gson reads the JSON key productImage into this image field.
     */
    @SerializedName("productImage")
    public ImageInfo image;
    public double unitPrice;
    public List<ReturnProductSKU> list;

}
