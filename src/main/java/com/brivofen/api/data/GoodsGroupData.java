/*
 * GoodsGroup records with their count under recordCount and records.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.GoodsGroup;

import java.util.List;

/**
 * 商品数据
 */
public class GoodsGroupData {

    public int recordCount;
    public List<GoodsGroup> records;
}
