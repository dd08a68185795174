package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedProductSKU;
import com.brivofen.zhaohuo.bean.ArrivedStat;

import java.util.List;

/**
 * 到货搜索 给下架  or  上架 的 具体商品数据
 */
public class ArrivedProductData {

    public int total;
    public ArrivedStat stat;                     //到货单合计
    public String operatorUsername;
    public String orderNo;                       //到货单号
    public String supplierName;                  //供应链名称
    /**
     * Ids read 0 when absent, which looks the same as a 0 the server sent.
     */
    public long supplierId, orderId;             //供应链id 到货单id
    public ArrivedProduct product;               //紧凑字段数据
    /**
     * SKU rows for product. This is null if the key is missing.
     */
    public List<ArrivedProductSKU> list;         //具体多个sku列表


}
