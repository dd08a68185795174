package com.brivofen.zhaohuo.enums;

/**
 * Pay status of a purchase order; the name is the orderStatus string sent to and read from the
 * server.
 */
public enum PayStatus {
    NOT_PAID("NotPaid"),  // 未付款
    PAID("Paid");         // 已付款

    private final String name;

    PayStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
