/*
 * Plain data holder for a pre-purchase order, with its operator, supplier and currency details and
 * its totals by count, volume, weight and pack units. It has no storage annotations and no
 * behaviour, so code fills and reads it directly through its public fields.
 */
package com.brivofen.dao;

public class PrePurchaseOrder {

    public long id;

    public long businessId;

    public int operatorId;

    public String operatorUsername;

    public long transformerId;

    public String orderNo;

    public String orderDate;

    public boolean confirmed;

    public boolean transformed;

    public boolean transformTime;

    public int confirmedCount;

    public double totalNumber;

    public double totalVolume;

    public double totalWeight;

    public double totalBoxNumber;

    public double totalBagNumber;

    public double totalBigBagNumber;

    public long currencyId;

    public double totalPrice;

    public int supplierId;

    public String supplierName;

    public String supplierLinker;

    public String supplierTelephone;

    public double totalUnitNumber;

    public int detailsCount;

    public double totalTaxPrice;

    public long dayIndex;

    public String orderDateTime;

    public String currencyName;
}
