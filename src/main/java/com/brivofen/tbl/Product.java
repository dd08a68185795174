/*
 * Describes a product kept in the local LitePal database and mapped to and from JSON by Gson. The
 * plain fields are stored as columns, while fields marked @Column(ignore = true) live only in
 * memory. Goods.toProduct fills one of these from a Goods record.
 */
package com.brivofen.tbl;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.zhaohuo.bean.ColorBean;
import com.brivofen.zhaohuo.bean.CompanyInfo;
import com.brivofen.zhaohuo.bean.PclassInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 本地显示的产品
 */
public class Product extends DataSupport implements Serializable {
    /**
     * Gson maps the JSON key id onto sid; Goods.toProduct leaves sid at 0.
     */
    @SerializedName("id")
    public long sid;
    public int timestamp;
    public String url;
    public String thumbnailUrl;
    public double unitPrice;
    public double taxPrice;
    public double packingBox;
    public double packingBigBag;
    public double packingBag;
    public double boxVolume;//体积
    public double boxWeight;//毛重
    public long pclassId;
    public String pclassName;
    public long categoryId;
    public String categoryName;
    public String categoryName1;
    public String categoryName2;
    public long supplierId;
    public String supplierName;
    public long currencyId;
    public String currencyName;
    public String productNumber;//货号
    public String barcode;//条码
    public String customerProductNumber;
    public String factoryProductNumber;
    public String title;//标题
    public boolean recommended;//是否推荐
    /**
     * Goods.toProduct does not fill the purchase quantities and amounts, so they stay 0 on
     * products built that way.
     */
    public double purchaseOrderNumber;//采购未完成数量
    public double purchaseOrderPrice;//采购未完成金额
    public double purchaseOrderTaxPrice;//采购未完成金额
    public double arrivedOrderNumber;//到货数量
    public double containerOrderNumber;//柜订单数量
    public double customsOrderNumber;//清关批次数量
    public String memo;
    public String imagePath;
    public String imagesJson;
    public String imageJson;
    public String extrasJson;
    public String tagNamesJson;
    public String colorsJson;
    public boolean status;
    public String creatorUsername;//产品创建者
    public String createTime;
    public long creatorId;
    public String updateTime;
    public int businessId;
    public String businessName;//业务名称
    public int prePurchaseOrderCount;//预采购采购单数量
    public int purchaseOrderCount;//采购单数量
    public double purchaseTotalPrice;//采购单总价
    public double purchaseTotalBoxNumber;//采购整箱未完成箱数

    //临时变量
    @Column(ignore = true)
    public long syncPurchaseOrderId;//需要添加到这个id的采购单
    @Column(ignore = true)
    public List<PurDetail> purDetails;
    @Column(ignore = true)
    public boolean clearImages;
    @Column(ignore = true)
    public List<ColorBean> colors;
    @Column(ignore = true)
    public Map<String, String> extras;
    @Column(ignore = true)
    public List<ImageInfo> images;
    @Column(ignore = true)
    public List<String> tagNames;
    @Column(ignore = true)
    public List<Long> imageIds;
    @Column(ignore = true)
    public int mainPicPos;
    @Column(ignore = true)
    public ImageInfo image;
    @Column(ignore = true)
    public CompanyInfo supplier;
    /**
     * scan sits among the ignored fields but has no annotation, so unlike its neighbours it is
     * saved as a column.
     */
    public boolean scan;
    @Column(ignore = true)
    public PclassInfo pclass;
}
