package com.brivofen.api.data;

import com.brivofen.dao.PurchaseOrder;

import java.util.List;

public class PurOrdersData {
    public int total;
    /**
     * Uses com.brivofen.dao.PurchaseOrder, not the zhaohuo bean of the same name.
     */
    public List<PurchaseOrder> list;
}
