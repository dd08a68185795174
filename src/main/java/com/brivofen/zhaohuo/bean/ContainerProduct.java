/*
 * A Serializable row joining order, supplier and product data with ordered, container, arrived and
 * returned quantities.
 */
package com.brivofen.zhaohuo.bean;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;

public class ContainerProduct implements Serializable {
    public long orderId;
    public String orderNo;
    public String orderDateTime;
    public String containerStatus;
    public long supplierId;
    public String supplierName;
    public long id;
    public long productId;
    public long purchaseOrderId;
    public String productNumber;
    /**
     * Gson fills title from the JSON key "productTitle".
     */
    @SerializedName("productTitle")
    public String title;
    public double unitPrice;
    public double packingBox;
    public double boxNumber;
    public double totalNumber;
    public double containerBoxNumber;
    public ImageInfo image;
    public double totalPrice;
    public String etaDateTime;
    public double arrivedBoxNumber;
    public double arrivedTotalNumber;

    public double returnBoxNumber;
}
