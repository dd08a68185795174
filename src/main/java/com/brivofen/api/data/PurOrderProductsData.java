/*
 * Purchase order products grouped per product, with a total and a PurStat summary.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.PurStat;
import com.brivofen.tbl.PurOrderProduct;

import java.util.List;

/**
 * 采购单-聚合
 */
public class PurOrderProductsData {
    public int total;
    public PurStat stat;
    public List<PurOrderProduct> list;
}
