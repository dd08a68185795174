/*
 * A product record with two image sets (image/images and kftImage/kftImages), three title fields,
 * packing, weight and volume values, and nested company and supplier records.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.util.List;
import java.util.Map;

public class CaiProduct {
    public long id;
    public String factoryProductNumber;
    public String productNumber;
    public ImageInfo image;
    public List<ImageInfo> images;
    public ImageInfo kftImage;
    public List<ImageInfo> kftImages;

    public String title;
    public String title1;
    public String title2;

    public double packingBox;
    public double packingBag;
    public String currencyName;
    public double unitPrice;
    public String categoryName;
    public double boxWeight;
    public double boxVolume;
    /**
     * Free-form string pairs; no keys are fixed here.
     */
    public Map<String, String> extras;
    public CompanyInfo company;
    public SupplierInfo supplier;
}
