/*
 * Pairs a total count with a list of ReturnOrder records.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ReturnOrder;

import java.util.List;

/**
 * 退货单 list
 */
public class ReturnOrdersData {
    public int total;
    public List<ReturnOrder> list;
}
