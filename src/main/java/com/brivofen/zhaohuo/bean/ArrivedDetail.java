/*
 * Holds one supplier's arrived goods as a tree: supplier fields and totals at the top, then
 * Product entries, each with a SKU list and arrived images.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;

public class ArrivedDetail {
    public long supplierId;
    public String supplierName;
    public String supplierLinker;
    public String supplierTelephone;
    public List<Product> list;
    public double totalNumber;
    public double boxNumber;
    public long currencyId;
    public String currencyName;

    /**
     * A non-static inner class, so creating one in code needs an enclosing instance, as in
     * detail.new Product().
     */
    public class Product {
        public String productNumber;
        public String productTitle;
        public String productImageUrl;
        public String productImageThumbnailUrl;
        public double unitPrice;
        public List<SKU> list;
        public List<ImageInfo> arrivedProductImages;
    }

    /**
     * Also a non-static inner class. Each line is one color and size with its box, packing,
     * quantity and price values.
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
    }
}
