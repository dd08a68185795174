/*
 * Ocean shipping reference pairing a numeric id with a shipping id string.
 */
package com.brivofen.zhaohuo.bean;

public class OceanShipping {
    public long id;
    public String shippingId;
}
