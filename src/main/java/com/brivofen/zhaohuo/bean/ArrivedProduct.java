/*
 * A Serializable product row that keeps ordered quantities apart from arrivedBoxNumber and
 * arrivedTotalNumber. It has one main image plus an image list.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class ArrivedProduct implements Serializable {
    public ImageInfo image;
    public long id;
    public long productId;
    public String barcode;
    public String productNumber;
    public String title;
    public double unitPrice;
    public double packingBox;
    public double totalNumber;
    public double boxNumber;
    public double totalVolume;
    public double totalPrice;
    public List<ImageInfo> images;
    public double arrivedBoxNumber;
    public double arrivedTotalNumber;
    public String etaDateTime;
}
