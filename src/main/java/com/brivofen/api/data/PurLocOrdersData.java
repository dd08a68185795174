/*
 * Pairs a total count with a list of PurLocOrder records.
 */
package com.brivofen.api.data;

import com.brivofen.tbl.PurLocOrder;

import java.util.List;

/**
 * 采购货位单-列表
 */
public class PurLocOrdersData {
    public int total;
    public List<PurLocOrder> list;
}
