/*
 * Aggregated purchase location order products with a total and a PurStat summary.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.PurStat;
import com.brivofen.tbl.PurLocOrderProduct;

import java.util.List;

/**
 * 采购货位单-聚合
 */
public class PurLocOrderProductsData {
    public int total;
    public PurStat stat;
    public List<PurLocOrderProduct> list;
}
