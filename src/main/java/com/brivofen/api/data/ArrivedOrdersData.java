/*
 * Arrived-order list page: a total, the orders, and two ArrivedStat summaries, one for today.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ArrivedOrder;
import com.brivofen.zhaohuo.bean.ArrivedStat;

import java.util.List;

/**
 * 到货单 list
 */
public class ArrivedOrdersData {
    public int total;
    public ArrivedStat todayStat, stat;
    public List<ArrivedOrder> list;

}
