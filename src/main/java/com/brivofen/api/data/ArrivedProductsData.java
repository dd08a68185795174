/*
 * Arrived products from arrival orders, with a total, order header text fields, stats for the
 * query conditions, overall and today's ArrivedStat totals, and the product list.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ConditionStat;

import java.util.List;

/**
 * 到货单=》多个分散的商品数据
 */
public class ArrivedProductsData {

    public int total;
    public String orderNo, orderDateTime, supplierName, operatorUsername;
    public ConditionStat conditionStat; //查询的条件数据合集
    public ArrivedStat stat, todayStat; // 所有 stat 合计    todayStat今日到货合计
    public List<ArrivedProduct> list;
}
