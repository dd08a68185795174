/*
 * Holds one stored line of a purchase order, linked to its header by orderId. It carries product
 * identity and title, packing ratios, per-box volume and weight, currency, image, and line totals
 * for price, taxed price, boxes and quantity. It also holds color, size, box count, unit and taxed
 * prices, and an update time. Every field is public and has a getter and a setter. Totals are
 * stored as supplied rather than computed from unit prices and quantities. Unlike PurDetail, there
 * are no supplier fields, no bag or loose-unit counts and no selection flag.
 */
package com.brivofen.tbl;

/**
 * --本地采购订单明细
 */
public class PurLocOrderDetail {

    /**
     * Boxed Long, so it can be null, and it is null after the no-argument constructor; orderId and
     * productId are primitive and default to 0.
     */
    public Long ID;

    /**
     * Display mName: *采购订单id
     */
    public long orderId;

    /**
     * Display mName: *采购商品id
     */
    public long productId;

    /**
     * Display mName: *商品标题
     */
    public String title;


    /**
     * Display mName: *商品货号
     */
    public String productNumber;

    /**
     * Display mName: *商品条形码
     */
    public String barcode;

    /**
     * Display mName: *箱包装数
     */
    public double packingBox;

    /**
     * Display mName: *内箱包装数
     */
    public double packingBigBag;

    /**
     * Display mName: *单件包装数
     */
    public double packingBag;

    /**
     * Display mName: 单箱体积
     */
    public double boxVolume;

    /**
     * Display mName: 单箱重量
     */
    public double boxWeight;


    /**
     * Display mName: *货币id
     */
    public long currencyId;

    /**
     * Display mName: *货币名称
     */
    public String currencyName;

    /**
     * Display mName: *商品图片
     */
    public String imageUrl;

    /**
     * Display mName: *总价
     */
    public double totalPrice;

    /**
     * Display mName: *总价税
     */
    public double totalTaxPrice;

    /**
     * Display mName: *总箱数
     */
    public double totalBoxNumber;

    /**
     * Display mName: *总数量
     */
    public double totalNumber;


    /**
     * Display mName: *颜色
     */
    public String color;

    /**
     * Display mName: *尺寸
     */
    public String size;

    /**
     * Display mName: *箱数
     */
    public double boxNumber;

    /**
     * Display mName: *价格
     */
    public double unitPrice;

    /**
     * Display mName: *含税价
     */
    public double taxPrice;

    /**
     * Display mName: *更新时间
     */
    public String updateTime;

    /**
     * Leaves ID and all Strings null and every number 0.
     */
    public PurLocOrderDetail() {
    }

    /**
     * Copies each argument to the field of the same name. The order differs from PurDetail's
     * constructor: here currencyId and currencyName come before imageUrl, and the four totals sit
     * between imageUrl and color. Code that builds one class from the other must therefore map
     * values by name, not by position.
     */
    public PurLocOrderDetail(Long ID, long orderId, long productId, String title, String productNumber, String barcode, double packingBox, double packingBigBag, double packingBag, double boxVolume, double boxWeight, long currencyId, String currencyName, String imageUrl, double totalPrice, double totalTaxPrice, double totalBoxNumber, double totalNumber, String color, String size, double boxNumber, double unitPrice, double taxPrice, String updateTime) {
        this.ID = ID;
        this.orderId = orderId;
        this.productId = productId;
        this.title = title;
        this.productNumber = productNumber;
        this.barcode = barcode;
        this.packingBox = packingBox;
        this.packingBigBag = packingBigBag;
        this.packingBag = packingBag;
        this.boxVolume = boxVolume;
        this.boxWeight = boxWeight;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.imageUrl = imageUrl;
        // Totals are taken as passed. With unitPrice 2.5 and totalNumber 4, nothing here sets
        // totalPrice to 10; it keeps whatever value the caller supplies.
        this.totalPrice = totalPrice;
        this.totalTaxPrice = totalTaxPrice;
        this.totalBoxNumber = totalBoxNumber;
        this.totalNumber = totalNumber;
        this.color = color;
        this.size = size;
        this.boxNumber = boxNumber;
        this.unitPrice = unitPrice;
        this.taxPrice = taxPrice;
        this.updateTime = updateTime;
    }

    public String getBarcode() {
        return barcode;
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

    public long getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * May return null; unboxing it into a long then throws NullPointerException.
     */
    public Long getID() {
        return ID;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public String getSize() {
        return size;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public String getTitle() {
        return title;
    }

    public double getTotalBoxNumber() {
        return totalBoxNumber;
    }

    public double getTotalNumber() {
        return totalNumber;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalTaxPrice() {
        return totalTaxPrice;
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

    /**
     * Changing boxNumber does not update totalBoxNumber or totalNumber; each is stored
     * independently.
     */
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

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    /**
     * Packing ratios are stored without touching any count or total on this line.
     */
    public void setPackingBox(double packingBox) {
        this.packingBox = packingBox;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * taxPrice is independent of unitPrice; no tax rate is applied here, and totalTaxPrice is not
     * recomputed.
     */
    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalBoxNumber(double totalBoxNumber) {
        this.totalBoxNumber = totalBoxNumber;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Accepts any double, including negative or NaN, and does not compare it with unitPrice times
     * totalNumber.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalTaxPrice(double totalTaxPrice) {
        this.totalTaxPrice = totalTaxPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * A plain string with no format check; the other setters leave it unchanged.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
