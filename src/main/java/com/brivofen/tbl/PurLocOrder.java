/*
 * Holds the header of one purchase order: its type, business id, day index, order number, date and
 * time strings, and totals for quantity, boxes, volume, weight and price. It also holds the
 * supplier and contact, currency, operator, a linked plan id and number, unpaid amounts, memo,
 * images, extra key-value data and three status strings. Each scalar field has a getter and
 * setter, while images and extras have neither and can only be reached as public fields. Totals
 * and unpaid amounts are stored as given, and images and imagesJson are two independent fields
 * that nothing here keeps in step.
 */
package com.brivofen.tbl;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;
import java.util.Map;

/**
 * 采购主表
 */
public class PurLocOrder {

    /**
     * Display mName: *本地采购订单id
     */
    public Long ID;

    /**
     * Display mName: *采购类型
     */
    public int purType;

    /**
     * Display mName: *更新时间
     */
    public String updateTime;
    /**
     * 商业ID
     */
    public long businessId;

    /**
     * Display mName: *采购订单当日序号
     */
    public int dayIndex;

    /**
     * Display mName: *采购订单时间
     */
    public String orderDateTime;

    /**
     * Display mName: *采购订单日期
     */
    public String orderDate;

    /**
     * Display mName: *采购订单 编号
     */
    public String orderNo;


    /**
     * Display mName: *订单商品总数量
     */
    public double totalNumber;

    /**
     * Display mName: *订单商品总箱数
     */
    public double totalBoxNumber;

    /**
     * Display mName: *订单商品总体积
     */
    public double totalVolume;

    /**
     * Display mName: *订单商品总重量
     */
    public double totalWeight;
    /**
     * Display mName: *订单商品总价
     */
    public double totalPrice;

    /**
     * Display mName: *供应商 ID
     */
    public long supplierId;

    /**
     * Display mName: *供应商名称
     */
    public String supplierName;

    /**
     * Display mName:  联系人名称
     */
    public String supplierLinker;

    /**
     * Display mName: 联系电话
     */
    public String supplierTelephone;

    /**
     * Display mName: *货币 Id
     */
    public long currencyId;

    /**
     * Display mName: *货币名称
     * Tip:币种名称
     */
    public String currencyName;

    /**
     * Display mName: *操作人
     * Tip:操作人用户名
     */
    public String operatorUsername;

    /**
     * Display mName:  采购计划id
     */
    public long preOrderId;

    /**
     * Display mName: 采购计划编号
     */
    public String preOrderNo;

    /**
     * Display mName: *未付款
     */
    public double unpaid;

    /**
     * Display mName: *未结款
     */
    public double unpaidAccount;

    /**
     * Display mName: *备注
     */
    public String memo;

    /**
     * 相关图片
     */
    public List<ImageInfo> images;

    /**
     * 图片JSON
     */
    public String imagesJson;

    /**
     * Has no accessor and is not a constructor parameter, so it stays null until code assigns the
     * field directly; code reading it must allow for null.
     */
    public Map<String, String> extras;

    /**
     * Display mName: *创建时间
     */
    public String createDateTime;

    /**
     * Display mName: *是否到货
     */
    public String arrivedStatus;

    /**
     * Display mName: *付款状态
     */
    public String orderStatus;

    /**
     * Display mName: *是否确认收货
     */
    public String confirmStatus;

    /**
     * Leaves ID, every String, images and extras null and every number 0.
     */
    public PurLocOrder() {
    }

    /**
     * Takes thirty values, covering every field except images and extras, and copies each to the
     * field of the same name. Runs of same-typed parameters will compile with arguments swapped
     * and then store them in the wrong fields. Examples are orderDateTime, orderDate and orderNo,
     * the five double totals, and the last four Strings. Argument order must therefore match this
     * signature exactly.
     */
    public PurLocOrder(Long ID, int purType, String updateTime, long businessId, int dayIndex, String orderDateTime, String orderDate, String orderNo, double totalNumber, double totalBoxNumber, double totalVolume, double totalWeight, double totalPrice, long supplierId, String supplierName, String supplierLinker, String supplierTelephone, long currencyId, String currencyName, String operatorUsername, long preOrderId, String preOrderNo, double unpaid, double unpaidAccount, String memo, String imagesJson, String createDateTime, String arrivedStatus, String orderStatus, String confirmStatus) {
        this.ID = ID;
        this.purType = purType;
        this.updateTime = updateTime;
        this.businessId = businessId;
        this.dayIndex = dayIndex;
        this.orderDateTime = orderDateTime;
        this.orderDate = orderDate;
        this.orderNo = orderNo;
        this.totalNumber = totalNumber;
        this.totalBoxNumber = totalBoxNumber;
        this.totalVolume = totalVolume;
        this.totalWeight = totalWeight;
        this.totalPrice = totalPrice;
        this.supplierId = supplierId;
        this.supplierName = supplierName;
        this.supplierLinker = supplierLinker;
        this.supplierTelephone = supplierTelephone;
        this.currencyId = currencyId;
        this.currencyName = currencyName;
        this.operatorUsername = operatorUsername;
        this.preOrderId = preOrderId;
        this.preOrderNo = preOrderNo;
        this.unpaid = unpaid;
        this.unpaidAccount = unpaidAccount;
        this.memo = memo;
        // Only the JSON form is set; images stays null after this constructor even when imagesJson
        // has content, since nothing here parses it.
        this.imagesJson = imagesJson;
        this.createDateTime = createDateTime;
        // Status values are free Strings; this class checks them against no set of allowed values.
        this.arrivedStatus = arrivedStatus;
        this.orderStatus = orderStatus;
        this.confirmStatus = confirmStatus;
    }

    public String getArrivedStatus() {
        return arrivedStatus;
    }

    public long getBusinessId() {
        return businessId;
    }

    public String getConfirmStatus() {
        return confirmStatus;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * Returned as stored; nothing here ties dayIndex to orderDate or orderNo.
     */
    public int getDayIndex() {
        return dayIndex;
    }

    /**
     * May be null, as it is after the no-argument constructor; unboxing it to a long then throws
     * NullPointerException.
     */
    public Long getID() {
        return ID;
    }

    /**
     * Returns the stored string only; it is not built from images, so the two can disagree.
     */
    public String getImagesJson() {
        return imagesJson;
    }

    public String getMemo() {
        return memo;
    }

    public String getOperatorUsername() {
        return operatorUsername;
    }

    /**
     * orderDate and orderDateTime are separate strings with no format check and no link between
     * them.
     */
    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderDateTime() {
        return orderDateTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public long getPreOrderId() {
        return preOrderId;
    }

    public String getPreOrderNo() {
        return preOrderNo;
    }

    public int getPurType() {
        return purType;
    }

    public long getSupplierId() {
        return supplierId;
    }

    public String getSupplierLinker() {
        return supplierLinker;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplierTelephone() {
        return supplierTelephone;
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

    public double getTotalVolume() {
        return totalVolume;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    /**
     * unpaid and unpaidAccount are separate stored amounts; neither is computed from totalPrice.
     */
    public double getUnpaid() {
        return unpaid;
    }

    public double getUnpaidAccount() {
        return unpaidAccount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setArrivedStatus(String arrivedStatus) {
        this.arrivedStatus = arrivedStatus;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setConfirmStatus(String confirmStatus) {
        this.confirmStatus = confirmStatus;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setDayIndex(int dayIndex) {
        this.dayIndex = dayIndex;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    /**
     * Changes only the string; the images list is left as it was.
     */
    public void setImagesJson(String imagesJson) {
        this.imagesJson = imagesJson;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOperatorUsername(String operatorUsername) {
        this.operatorUsername = operatorUsername;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderDateTime(String orderDateTime) {
        this.orderDateTime = orderDateTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * preOrderId and preOrderNo are set separately, so one can change without the other.
     */
    public void setPreOrderId(long preOrderId) {
        this.preOrderId = preOrderId;
    }

    public void setPreOrderNo(String preOrderNo) {
        this.preOrderNo = preOrderNo;
    }

    public void setPurType(int purType) {
        this.purType = purType;
    }

    public void setSupplierId(long supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplierLinker(String supplierLinker) {
        this.supplierLinker = supplierLinker;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierTelephone(String supplierTelephone) {
        this.supplierTelephone = supplierTelephone;
    }

    public void setTotalBoxNumber(double totalBoxNumber) {
        this.totalBoxNumber = totalBoxNumber;
    }

    public void setTotalNumber(double totalNumber) {
        this.totalNumber = totalNumber;
    }

    /**
     * Stores the total without checking it against totalNumber or any detail line; negative or NaN
     * values are accepted.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTotalVolume(double totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setUnpaid(double unpaid) {
        this.unpaid = unpaid;
    }

    public void setUnpaidAccount(double unpaidAccount) {
        this.unpaidAccount = unpaidAccount;
    }

    /**
     * A plain string written only by this setter, the constructor or a direct field write; no
     * other setter refreshes it.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
