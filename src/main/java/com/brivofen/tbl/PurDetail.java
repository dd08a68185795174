/*
 * Holds one product line offered for picking into a purchase order: supplier, product identity,
 * packing ratios, per-box volume and weight, currency, unit and tax prices, a quantity split into
 * boxes, big bags, bags and loose units, a memo, order, detail and business ids, and a selection
 * flag. Every field is public and also has a getter and a setter, so direct access and the
 * accessors read and write the same state. Nothing here validates, converts or derives any value;
 * each field holds whatever a constructor, setter or direct write last stored. There are three
 * constructors: empty, all fields, and color only.
 */
package com.brivofen.tbl;

/**
 * 订单明细--采购订单选取
 */
public class PurDetail {

    /**
     * Boxed Long, unlike the primitive long ids below, so it can be null, and it stays null after
     * the no-argument and color-only constructors; unboxing a null value into a long throws
     * NullPointerException.
     */
    public Long ID;

    /**
     * 采购类型
     */
    public int purType;

    /**
     * 供应商id
     */
    public long supplierId;

    /**
     * 供应商名称
     */
    public String supplerName;

    /**
     * 商品id
     */
    public long productId;

    /**
     * 商品货号
     */
    public String productNumber;

    /**
     * 商品条形码
     */
    public String barcode;

    /**
     * 商品标题
     */
    public String title;

    /**
     * 箱装数
     */
    public double packingBox;

    /**
     * 大包装数
     */
    public double packingBigBag;

    /**
     * 小包装数
     */
    public double packingBag;

    /**
     * 箱体积
     */
    public double boxVolume;

    /**
     * 箱重量
     */
    public double boxWeight;

    /**
     * 原商品图片Url
     */
    public String imageUrl;

    /**
     * 货币id
     */
    public long currencyId;

    /**
     * 货币名称
     */
    public String currencyName;


    /**
     * 单价
     */
    public double unitPrice;

    /**
     * 含税单价
     */
    public double taxPrice;

    /**
     * 颜色
     */
    public String color;

    /**
     * 尺寸
     */
    public String size;

    /**
     * 箱数
     */
    public double boxNumber;

    /**
     * 大包装数量
     */
    public double bigBagNumber;
    /**
     * 小包装数量
     */
    public double bagNumber;
    /**
     * 零头数
     */
    public double unitNumber;


    /**
     * 备注
     */
    public String memo;

    /**
     * --采购订单id
     */
    public long orderId;


    /**
     * --采购明细ID
     */
    public long detailId;

    /**
     * --商业ID
     */
    public long businessId;


    /**
     * 是否选中
     */
    public boolean isCheck = true;

    /**
     * Leaves numeric fields at 0, object fields including ID at null, and isCheck at true, because
     * the field initializer runs before any constructor body.
     */
    public PurDetail() {
    }

    /**
     * Copies each argument into the field of the same name. Many neighbouring parameters share a
     * type, such as the five doubles from packingBox to boxWeight and the four quantity doubles
     * from boxNumber to unitNumber. A call with two of them swapped still compiles and stores
     * values in the wrong fields, so callers must keep this exact order.
     */
    public PurDetail(Long ID, int purType, long supplierId, String supplerName, long productId, String productNumber, String barcode, String title, double packingBox, double packingBigBag, double packingBag, double boxVolume, double boxWeight, String imageUrl, long currencyId, String currencyName, double unitPrice, double taxPrice, String color, String size, double boxNumber, double bigBagNumber, double bagNumber, double unitNumber, String memo, long orderId, long detailId, long businessId, boolean isCheck) {
        this.ID = ID;
        this.purType = purType;
        this.supplierId = supplierId;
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
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.unitPrice = unitPrice;
        this.taxPrice = taxPrice;
        this.color = color;
        this.size = size;
        this.boxNumber = boxNumber;
        this.bigBagNumber = bigBagNumber;
        this.bagNumber = bagNumber;
        this.unitNumber = unitNumber;
        this.memo = memo;
        this.orderId = orderId;
        this.detailId = detailId;
        this.businessId = businessId;
        // The isCheck argument replaces the initializer's true, so passing false here yields an
        // unselected line from the start.
        this.isCheck = isCheck;
    }

    /**
     * Sets only color; every other field keeps its default, with ID null, ids and quantities 0 and
     * isCheck true.
     */
    public PurDetail(String color) {
        this.color = color;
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

    public long getBusinessId() {
        return businessId;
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

    public long getDetailId() {
        return detailId;
    }

    public Long getID() {
        return ID;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The property name carries the "is" prefix itself, so the accessor pair is getIsCheck and
     * setIsCheck rather than isCheck and setCheck.
     */
    public boolean getIsCheck() {
        return isCheck;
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

    public int getPurType() {
        return purType;
    }

    public String getSize() {
        return size;
    }

    public String getSupplerName() {
        return supplerName;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public double getTaxPrice() {
        return taxPrice;
    }

    public String getTitle() {
        return title;
    }

    public double getUnitNumber() {
        return unitNumber;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    /**
     * Accepts any double, including zero, negative or NaN. No other quantity field changes, and no
     * line total is recomputed here.
     */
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

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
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

    public void setDetailId(long detailId) {
        this.detailId = detailId;
    }

    /**
     * Accepts null, which getID then returns.
     */
    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Along with writing the public field directly, this is the only way to change the selection
     * after construction; no other field changes with it.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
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

    /**
     * Changing a packing ratio does not update boxNumber, bigBagNumber, bagNumber or unitNumber;
     * those counts keep their earlier values.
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

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSupplerName(String supplerName) {
        this.supplerName = supplerName;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setTaxPrice(double taxPrice) {
        this.taxPrice = taxPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnitNumber(double unitNumber) {
        this.unitNumber = unitNumber;
    }

    /**
     * taxPrice is a separate field and stays unchanged when the unit price is set; no tax rate is
     * applied in this class.
     */
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }
}
