/*
 * Serializable data holder for a purchase order, read from JSON through Gson with the key "id"
 * mapped to sid. It points back to a pre-order through preOrderNo and preOrderId. It also carries
 * supplier, currency and status text, arrived and unpaid totals, lists of attachments and images,
 * and a string map of extras.
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.FileInfo;
import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PurchaseOrder implements Serializable {

    /**
     * The server's "id" lands here; the class has no separate id field.
     */
    @SerializedName("id")
    public long sid;

    public long businessId;

    public String preOrderNo;

    public long preOrderId;

    public int operatorId;

    public String operatorUsername;

    public String orderNo;

    public String orderDate;

    public String createDateTime;

    public boolean confirmed;

    public double totalNumber;

    public double totalVolume;

    public double totalWeight;

    public double totalBoxNumber;

    public long currencyId;

    public double totalPrice;

    public double totalTaxPrice;

    public long supplierId;

    public String supplierName;

    public String supplierLinker;

    public String supplierTelephone;

    public int detailsCount;

    public String memo;

    public String etaDateTime;

    public String orderStatus;

    public String confirmStatus;

    public String arrivedStatus;

    public String orderDateTime;

    public String currencyName;

    public double arrivedTotalNumber;

    public double arrivedBoxNumber;

    public double unpaid;

    public double unpaidAccount;

    public List<FileInfo> attachments;

    public List<ImageInfo> images;

    public Map<String, String> extras;

    public long transformerId;

    public boolean check;
}
