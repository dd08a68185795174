/*
 * A Serializable container order holding container identifiers, totals, current and maximum
 * volume, two image lists, and boolean state flags.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;
import java.util.List;

public class ContainerOrder implements Serializable {
    public String orderNo;
    public long businessId;
    public double totalNumber;
    public double totalBoxNumber;
    public double totalPrice;
    public String operatorUsername;
    public String orderDateTime;
    public String containerNo;
    public String companyNo;
    public String sealingCode;
    public List<ImageInfo> containerImages;
    public double totalVolume;
    public double maxVolume;
    public String memo;
    public List<ImageInfo> images;
    public String type;
    public int index;
    public boolean isPre;
    public long id;
    public boolean oceanShippinged;
    public boolean purchased;
}
