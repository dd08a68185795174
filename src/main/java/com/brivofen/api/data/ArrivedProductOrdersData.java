/*
 * For one arrived product, holds its compact info, an ArrivedStat summary, a total and the arrival
 * records that list it.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedProductOrder;
import com.brivofen.zhaohuo.bean.ArrivedStat;

import java.util.List;

/**
 * 到货商品 list ->  展开该商品的 到货列表
 */
public class ArrivedProductOrdersData {

    public int total;
    public ArrivedProduct product;  //紧凑格式的商品基本信息
    public ArrivedStat stat;
    public List<ArrivedProductOrder> list;
}
