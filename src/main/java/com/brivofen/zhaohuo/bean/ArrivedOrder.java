/*
 * A Serializable arrived-order summary with totals, images and two boolean flags.
 */
package com.brivofen.zhaohuo.bean;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class ArrivedOrder implements Serializable {
    /**
     * Gson maps the JSON key "id" onto orderId. All other fields use their own names.
     */
    @SerializedName("id")
    public long orderId;
    public String orderNo;
    public String orderDateTime;
    public String operatorUsername;
    public double totalNumber;
    public double totalBoxNumber;
    public double totalPrice;
    /**
     * Totals split by currency, one CurrencyInfo per entry.
     */
    public List<CurrencyInfo> currency;
    public List<ImageInfo> images;
    public String businessName;
    public long businessId;
    public boolean containered;

    public boolean returned;
}
