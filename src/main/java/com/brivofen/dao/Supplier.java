/*
 * Supplier record stored in the LitePal product database and read from JSON, with the key "id"
 * filling sid. Fields marked ignore, such as the product count and the card image lists, live only
 * in memory, while cardImagesJson is the stored text form.
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.TimestampUtil;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Supplier extends DataSupport implements Serializable {

    public String linker;

    public String address;

    public String telephone;

    public String sn;

    public String name;

    public int currencyId;

    public String currencyName;

    public double discount;

    public String financeDay;

    public String businessName;

    public double updateTime;

    public long businessId;

    public String productPrefix;

    /**
     * 产品数量，不存入数据库
     */
    @Column(ignore = true)
    public int productCount;

    @SerializedName("id")
    public long sid;

    public int timestamp;

    public String email;

    public String cardImagesJson;

    public boolean status;

    @Column(ignore = true)
    public List<ImageInfo> cardImages;

    @Column(ignore = true)
    public List<Long> cardImageIds;

    public String firstLetter;

    public String firstSpell;

    public Supplier() {
    }

    /**
     * Builds an active supplier (status true) stamped with the current time from TimestampUtil;
     * the other fields keep Java defaults, null or zero.
     */
    public Supplier(long businessId, long sid, int currencyId, String currencyName, String name) {
        this.businessId = businessId;
        this.sid = sid;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.name = name;
        this.status = true;
        this.updateTime = new TimestampUtil().getTimestamp();
    }
}
