package com.brivofen.zhaohuo.enums;

/**
 * Kind of a purchase record. The value is the int kept in the PUR_TYPE columns of the local carts
 * and passed as the "purType" extra; it equals the ordinal, so 0 is the pre-order tab and 1 the
 * order tab.
 */
public enum PurType {
    PRE_ORDER(0),       // 预采购单
    ORDER(1),           // 采购单
    ARRIVED_ORDER(2),   // 点货单
    RETURN_ORDER(3);    // 退货单

    private final int value;

    PurType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
