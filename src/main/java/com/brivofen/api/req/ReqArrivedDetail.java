/*
 * Pairs a record id with a box count, which is held as a double so fractions are allowed.
 */
package com.brivofen.api.req;

public class ReqArrivedDetail {
    /**id */
    public long id;
    /** 箱数 */
    public double boxNumber;
}
