/*
 * Purchase order reference: a numeric id plus the poId string.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des:采购
 */

public class PurchaseOrder {
    public long id;
    public String poId;
}
