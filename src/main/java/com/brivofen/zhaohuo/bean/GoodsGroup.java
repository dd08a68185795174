/*
 * A supplier id and name with that supplier's Goods list.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.tbl.Goods;

import java.util.List;

public class GoodsGroup {
    public long supplierId;
    public String supplierName;
    public List<Goods> goods;
}
