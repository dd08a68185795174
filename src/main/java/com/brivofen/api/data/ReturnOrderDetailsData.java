/*
 * Return order detail: a total, a Stat header holding supplier, currency, refund account and
 * totals, and the returned products.
 */
package com.brivofen.api.data;

import com.google.gson.annotations.SerializedName;
import com.brivofen.zhaohuo.bean.BankAccount;
import com.brivofen.zhaohuo.bean.ReturnProduct;

import java.util.List;

/**
 * 退货单明细
 */
public class ReturnOrderDetailsData {

    public int total;
    public Stat stat;
    /**
     * Gson fills list from the JSON key products.
     */
    @SerializedName("products")
    public List<ReturnProduct> list;

    /**
     * Header values for one return order.
     */
    public class Stat {
        public long currencyId;
        public BankAccount returnAccount;
        public String orderDateTime, currencyName, orderNo, operatorUsername;
        public String supplierName, supplierLinker, supplierTelephone, memo;
        public double totalPrice, totalNumber, totalBoxNumber;
        public long supplierId;
        public int productCount;
    }
}
