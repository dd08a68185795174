package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes returnAccount and images, so BankAccount and ImageInfo must be
 * Serializable as well.
 */
public class ReturnOrder implements Serializable{

    /**
     * id : 1
     * orderNo : XXX
     * businessId : 93
     * createDateTime : 2017/1/25 8:32:44
     * supplierId : 50
     * supplierName : aaaa2f
     * totalNumber : 100
     * totalPrice : 200
     * currencyId : 0
     * currencyName :
     * totalVolume : 0.45
     * totalBoxNumber : 7
     * operatorUsername : operator01
     * settled: true
     * returned: true
     * paymentDate: 2017/1/25 10:22:00
     * returnAccount: {}
     * images: [{url: yyyyy,
     * thumbUrl: eeeee}]
     */

    public long id;
    public String orderNo;
    public long businessId;
    /**
     * Dates stay as the received strings and are never parsed here. The two samples use different
     * formats.
     */
    public String createDateTime;
    public long supplierId;
    public String supplierName;
    public double totalNumber;
    public double totalPrice;
    public long currencyId;
    public String currencyName;
    public double totalVolume;
    public double totalBoxNumber;
    public String operatorUsername;
    public boolean settled;
    public boolean returned;
    public String paymentDate;
    public BankAccount returnAccount;
    public List<ImageInfo> images;
}
