/*
 * A plain row for one order of a product: identity, operator, quantities and two type strings.
 */
package com.brivofen.zhaohuo.bean;

public class ArrivedProductOrder {
    public long orderId;
    public String orderNo;
    public String orderDateTime;
    public String operatorUsername;
    public double totalNumber;
    public double boxNumber;
    public String containerType;
    public String type;
}
