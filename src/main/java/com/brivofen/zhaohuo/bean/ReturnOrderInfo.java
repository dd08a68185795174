/*
 * Return order reference holding the order id and order number.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des: 返回单信息
 */

public class ReturnOrderInfo {
    public long orderId;
    public String orderNo;
}
