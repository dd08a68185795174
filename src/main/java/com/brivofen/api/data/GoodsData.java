/*
 * Goods records with their count, under the keys recordCount and records.
 */
package com.brivofen.api.data;

import com.brivofen.tbl.Goods;

import java.util.List;

public class GoodsData {
    public int recordCount;
    public List<Goods> records;
}
