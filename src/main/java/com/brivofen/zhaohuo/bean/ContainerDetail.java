/*
 * Describes container contents for one supplier and purchase order, nested three deep: products,
 * then orders under each product, then SKU lines under each order.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;

public class ContainerDetail {
    public long supplierId;
    public String supplierName;
    public long purchaseOrderId;
    public String purchaseOrderNo;
    public String currencyName;
    public List<Product> products;

    /**
     * Product, Order and SKU are non-static inner classes, so creating them in code needs an
     * enclosing ContainerDetail instance.
     */
    public class Product {
        public long productId;
        public String productNumber;
        public String productTitle;
        public double unitPrice;
        public ImageInfo productImage;
        public List<Order> list;
    }

    public class Order {
        public long orderId;
        public String orderNo;
        public List<SKU> list;
    }

    /**
     * One color and size line with quantities, prices and a totalVolume that the detail level
     * lacks.
     */
    public class SKU {
        public long id;
        public long productId;
        public String color;
        public String size;
        public double boxNumber;
        public double packingBox;
        public double totalNumber;
        public double unitPrice;
        public double totalPrice;
        public String currencyName;
        public String title;
        public double totalVolume;
    }
}
