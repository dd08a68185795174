package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedProductSKU;
import com.brivofen.zhaohuo.bean.ArrivedStat;

import java.util.List;

/**
 * 采购搜索 给下架  or  上架 的 具体商品数据
 */
public class PurchaseProductData {
    public int total;
    /**
     * Shares ArrivedStat with the arrived search, but unlike it carries no orderId.
     */
    public ArrivedStat stat;                    //搜索合计
    public long supplierId;                      //供应链id
    public String operatorUsername;
    public String orderNo;                       //到货单号
    public String supplierName;                  //供应链名称
    public ArrivedProduct product;               // 商品基本信息
    /**
     * Entries may be null as a whole if the key is absent.
     */
    public List<ArrivedProductSKU> list;         // 可过滤属性, 属性可为 null

}
