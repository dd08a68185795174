/*
 * Holds one line of a purchase order: the product, its supplier, packing sizes, prices, and
 * quantities in boxes, big bags, bags and loose units, plus arrival and check figures. It is a
 * plain data holder. Its public fields can be read and written directly or through the matching
 * getters and setters, and Gson can fill it from JSON. The full constructor sets most scalar
 * fields. The product object, image list, category name, expected arrival date, check number and
 * detail image stay at their defaults until assigned.
 */
package com.brivofen.tbl;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

import java.util.List;

/**
 * 采购订单明细 <br>
 */
public class PurOrderDetail {

    /**
     * Boxed Long, so it can be null before a value is assigned, unlike the primitive id fields,
     * which default to 0. It is a separate field from sid.
     */
    public Long ID;

    public long orderId;//采购订单编号
    /**
     * With Gson's default field naming, the JSON key "id" fills this field and not ID, so ID and
     * sid hold two separate identifiers. Changing the annotation would change which JSON key is
     * read.
     */
    @SerializedName("id")
    public long sid;//服务器id
    public long supplerId;
    public String supplerName;
    /**
     * No constructor sets this full product object, so it is null until assigned. Nothing in this
     * class keeps it in step with productId, productNumber, barcode or title.
     */
    public Product product;//商品
    public long productId;//商品id
    public String productNumber;//产品编号
    public String barcode;//产品条码
    public String title;

    /**
     * 装箱数
     */
    public double packingBox;
    /**
     * 装大袋数
     */
    public double packingBigBag;
    /**
     * 装袋数
     */
    public double packingBag;

    /**
     * 体积(m3)
     */
    public double boxVolume;
    /**
     * No unit is stated here, unlike boxVolume above. The constructor and accessors pass the value
     * through unchanged.
     */
    public double boxWeight;

    /**
     * This single URL sits beside the productImages list and productImage below. Nothing here
     * links them, so setting one does not change the others.
     */
    public String imageUrl;//商品图片
    /**
     * Prices and totals are plain doubles set by callers. No method derives totalPrice or
     * totalTaxPrice from unitPrice, taxPrice and the counts, so changing one field leaves the
     * others as they were.
     */
    public double unitPrice;
    public double taxPrice;
    public double totalPrice;
    public double totalTaxPrice;
    public String color;
    public String size;

    /**
     * Quantities are doubles, so fractional counts can be held. The class does not check that the
     * box, big-bag, bag and loose counts add up to totalNumber given the packing sizes.
     */
    public double totalNumber;//总件数
    public double boxNumber;//箱数
    public double bigBagNumber;//大袋数
    public double bagNumber;//袋数
    public double unitNumber;//散件数

    public String memo;
    public double arrivedBoxNumber;//到货箱数

    /**
     * From here down, no field is set by the full constructor or has an accessor, so each is
     * reached only through the public field and stays null or 0 unless assigned.
     */
    public String productCategoryName;
    public List<ImageInfo> productImages;//商品图片
    /**
     * Kept as text; no parsing or date check happens in this class.
     */
    public String etaDateTime;//预计到货日期
    public double checkNumber;
    public ImageInfo productImage;//商品详情图片

    /**
     * Leaves every field at its Java default of null, 0 or 0.0. Gson can use this constructor when
     * building the object from JSON.
     */
    public PurOrderDetail() {
    }

    /**
     * Many neighbouring parameters share the type double, long or String, so swapped arguments
     * compile without error. Keep the parameter order in step with the calls that use it when
     * adding a field.
     */
    public PurOrderDetail(Long iD, long orderId, long sid, long supplerId,
                          String supplerName, long productId, String productNumber, String barcode,
                          String title, double packingBox, double packingBigBag, double packingBag,
                          double boxVolume, double boxWeight, String imageUrl, double
                                  unitPrice, double taxPrice, double totalPrice, double totalTaxPrice, String color,
                          String size, double totalNumber, double boxNumber, double bigBagNumber, double bagNumber,
                          double unitNumber, String memo, double arrivedBoxNumber) {
        super();
        ID = iD;
        this.orderId = orderId;
        this.sid = sid;
        this.supplerId = supplerId;
        this.supplerName = supplerName;
        this.productId = productId;
        this.productNumber = productNumber;
        this.barcode = barcode;
        this.title = title;
        this.packingBox = packingBox;
        this.packingBigBag = packingBigBag;
        this.packingBag = packingBag;
        this.boxVolume = boxVolume;
        this.boxWeight = boxWeight;
        this.imageUrl = imageUrl;
        this.unitPrice = unitPrice;
        this.taxPrice = taxPrice;
        this.totalPrice = totalPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.color = color;
        this.size = size;
        this.totalNumber = totalNumber;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.memo = memo;
        this.arrivedBoxNumber = arrivedBoxNumber;
    }

    /**
     * The getters and setters below only read or write the matching public field, with no checks.
     * A negative or NaN count or price passes through unchanged.
     */
    public double getArrivedBoxNumber() {
        return this.arrivedBoxNumber;
    }

    public double getBagNumber() {
        return bagNumber;
    }

    public String getBarcode() {
        return barcode;
    }

    public double getBigBagNumber() {
        return bigBagNumber;
    }

    public double getBoxNumber() {
        return boxNumber;
    }

    public double getBoxVolume() {
        return boxVolume;
    }

    public double getBoxWeight() {
        return boxWeight;
    }

    public String getColor() {
        return color;
    }

    public Long getID() {
        return ID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMemo() {
        return memo;
    }

    public long getOrderId() {
        return orderId;
    }

    public double getPackingBag() {
        return packingBag;
    }

    public double getPackingBigBag() {
        return packingBigBag;
    }

    public double getPackingBox() {
        return packingBox;
    }

    public long getProductId() {
        return productId;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public long getSid() {
        return sid;
    }

    public String getSize() {
        return size;
    }

    public long getSupplerId() {
        return supplerId;
    }

    public String getSupplerName() {
        return this.supplerName;
    }

    public double getTaxPrice() {
        return this.taxPrice;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalNumber() {
        return this.totalNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalTaxPrice() {
        return totalTaxPrice;
    }

    public double getUnitNumber() {
        return unitNumber;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setArrivedBoxNumber(double arrivedBoxNumber) {
        this.arrivedBoxNumber = arrivedBoxNumber;
    }

    public void setBagNumber(double bagNumber) {
        this.bagNumber = bagNumber;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBigBagNumber(double bigBagNumber) {
        this.bigBagNumber = bigBagNumber;
    }

    public void setBoxNumber(double boxNumber) {
        this.boxNumber = boxNumber;
    }

    public void setBoxVolume(double boxVolume) {
        this.boxVolume = boxVolume;
    }

    public void setBoxWeight(double boxWeight) {
        this.boxWeight = boxWeight;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setID(Long iD) {
        ID = iD;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setPackingBag(double packingBag) {
        this.packingBag = packingBag;
    }

    public void setPackingBigBag(double packingBigBag) {
        this.packingBigBag = packingBigBag;
    }

    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSupplerId(long supplerId) {
        this.supplerId = supplerId;
    }

    public void setSupplerName(String supplerName) {
        this.supplerName = supplerName;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

}
