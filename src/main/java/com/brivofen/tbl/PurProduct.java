/*
 * Holds one product as picked for purchasing: supplier and currency, packing sizes, volume and
 * weight, prices, update time, owning order and business, image references and a tick flag. The
 * public fields can be used directly or through getters and setters that pass values through
 * unchanged. The per-product details list, the image list and the retrieved flag are not
 * constructor parameters, so they stay null or false until assigned. The tick flag starts true and
 * is replaced by the full constructor's argument. Two getter names and two setter names share that
 * one field.
 */
package com.brivofen.tbl;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;

public class PurProduct {
    /**
     * Boxed Long, so it can be null before a value is assigned. The other ids here are primitives
     * that default to 0.
     */
    public Long ID;

    /**
     * Stored as an int with no range check; callers decide what each value means.
     */
    public int purType;
    public long supplierId;
    public String supplierName;
    public long currencyId;
    public String currencyName;
    public long productId;
    public String productNumber;
    public String barcode;
    public String title;
    public double packingBox;
    public double packingBigBag;
    public double packingBag;
    public double boxVolume;
    public double boxWeight;
    public String imageUrl;

    public double unitPrice;
    public double taxPrice;
    /**
     * Kept as text; no parsing or format check happens in this class.
     */
    public String updateTime;
    public long orderId;//所属订单
    public long businessId;
    /**
     * imageIds and imageJson are plain strings kept beside the images list below. Nothing here
     * converts between them, so updating one leaves the others as they were.
     */
    public String imageIds;//图片ID
    public String imageJson;//图片Json
    /**
     * Child entries for this product. The list is null until assigned, because neither constructor
     * creates it.
     */
    public List<PurDetail> details;
    public List<ImageInfo> images;//商品多图
    /**
     * Defaults to false and is not a constructor parameter.
     */
    public boolean retrieved;
    /**
     * Starts as true, so a product built with the no-arg constructor counts as ticked. The full
     * constructor replaces it with its last argument.
     */
    public boolean isCheck=true;//是否勾选

    /**
     * Keeps the field defaults: isCheck stays true, the lists stay null and the numbers stay 0.
     */
    public PurProduct() {
        super();
    }

    /**
     * Arguments are positional, and many neighbours share the type double, long or String, so a
     * swapped pair compiles silently. Any change to the parameter order must be matched in every
     * call.
     */
    public PurProduct(Long iD, int purType, long supplierId, String supplierName, long currencyId,
                      String currencyName, long productId, String productNumber, String barcode, String title, double packingBox,
                      double packingBigBag, double packingBag, double boxVolume, double boxWeight, String imageUrl,
                      double unitPrice, double taxPrice, String updateTime, long orderId, long businessId, String imageIds,
                      String imageJson, boolean isCheck) {
        super();
        ID = iD;
        this.purType = purType;
        this.supplierId = supplierId;
        this.supplierName = supplierName;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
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
        this.updateTime = updateTime;
        this.orderId = orderId;
        this.businessId = businessId;
        this.imageIds = imageIds;
        this.imageJson = imageJson;
        this.isCheck = isCheck;
    }

    public String getBarcode() {
        return barcode;
    }

    public double getBoxVolume() {
        return boxVolume;
    }

    public double getBoxWeight() {
        return boxWeight;
    }

    public long getBusinessId() {
        return businessId;
    }

    /**
     * Returns the same field as getIsCheck, so code or libraries that look up either accessor name
     * see one value.
     */
    public boolean getCheck() {
        return isCheck;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public Long getID() {
        return ID;
    }

    public String getImageIds() {
        return imageIds;
    }

    public String getImageJson() {
        return imageJson;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsCheck() {
        return isCheck;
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

    public int getPurType() {
        return purType;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public String getTitle() {
        return title;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }


    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBoxVolume(double boxVolume) {
        this.boxVolume = boxVolume;
    }

    public void setBoxWeight(double boxWeight) {
        this.boxWeight = boxWeight;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    /**
     * Writes the same field as setIsCheck; whichever setter is called last wins.
     */
    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setID(Long iD) {
        ID = iD;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }

    public void setImageJson(String imageJson) {
        this.imageJson = imageJson;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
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

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

}
