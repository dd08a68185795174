/*
 * Pairs a purchase detail id with a box count, both set by the constructor.
 */
package com.brivofen.zhaohuo.bean;

public class ArriveCart {
    public long purchaseDetailId;
    public double boxNumber;

    public ArriveCart(long purchaseDetailId, double boxNumber) {
        this.purchaseDetailId = purchaseDetailId;
        this.boxNumber = boxNumber;
    }
}
