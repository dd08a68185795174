/*
 * Holds one product row for a purchase order entry list: product and order ids, image path, title,
 * product number, supplier name, totals and update time. It is Serializable and has only public
 * fields and the default constructor.
 */
package com.brivofen.tbl;

import java.io.Serializable;

/**
 * 采购界面新建产品列表
 */
public class PurLocOrderProduct implements Serializable {

    /**
     * 商品ID
     */
    public long productId;

    public long orderId;
    /**
     * 图片
     */
    public String imagePath;

    /**
     * 商品标题
     */
    public String title;

    /**
     * 商品货号
     */
    public String productNumber;

    /**
     * 供应商名称
     */
    public String supplierName;

    /**
     * 总箱数
     */
    public double totalBoxNumber;

    /**
     * 采购总数量
     */
    public double totalNumber;

    /**
     * 采购总价
     */
    public double totalPrice;

    /**
     * 采购含税总价
     */
    public double totalTaxPrice;

    /**
     * 更新时间
     */
    public String updateTime;
}
