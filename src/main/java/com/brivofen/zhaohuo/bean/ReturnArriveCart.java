/*
 * Request item pairing a return list entry id with its arrived box count.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des:退货列表到货箱数
 */

public class ReturnArriveCart {
    public long id;
    public double boxNumber;

    public ReturnArriveCart(long id, double boxNumber) {
        this.id = id;
        this.boxNumber = boxNumber;
    }
}
