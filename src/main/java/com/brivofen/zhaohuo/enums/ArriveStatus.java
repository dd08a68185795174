package com.brivofen.zhaohuo.enums;

/**
 * Arrival status of an order; the name is the arrivedStatus string the server returns
 * (see OrderFragment: NotArrived, PartialArrived, AllArrived).
 */
public enum ArriveStatus {
    ALL_ARRIVED("AllArrived");  // 已点货

    private final String name;

    ArriveStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
