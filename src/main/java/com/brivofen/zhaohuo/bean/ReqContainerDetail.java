/*
 * Request item pairing a record id with the box count loaded into storage.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des:装载入库箱数
 */

public class ReqContainerDetail {
    public long id;
    public double boxNumber;

    public ReqContainerDetail(long id, double boxNumber) {
        this.id = id;
        this.boxNumber = boxNumber;
    }
}
