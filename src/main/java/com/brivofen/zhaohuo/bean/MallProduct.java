/*
 * A shop product record with titles, numbers, barcode, unit price, three packing sizes, images and
 * tag names.
 */
package com.brivofen.zhaohuo.bean;

import java.util.List;

/**
 * Holds no logic; each field is filled as given.
 */
public class MallProduct {
    public long id;
    public long pclassId;
    public String titleOne;
    public String titleTwo;
    public String productNumber;
    public String customerProductNumber;
    public String title;
    public double unitPrice;
    public double packingBag;
    public double packingBox;
    public double packingBigBag;
    public String factoryProductNumber;
    public List<MallImageInfo> kftImages;
    public MallImageInfo kftImage;
    public String memo;
    public String barcode;
    public List<String> tagNames;
}
