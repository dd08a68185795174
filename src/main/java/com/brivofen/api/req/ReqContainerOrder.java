/*
 * Describes a container to create: number, seal code, a double maximum volume, type, attached
 * image ids, a number prefix with its index, and a pre-order flag that starts false.
 */
package com.brivofen.api.req;

import java.util.List;

public class ReqContainerOrder {
    /**
     * 柜号
     */
    public String containerNo;
    /**
     * 封条号
     */
    public String sealingCode;
    /**
     * 体积
     */
    public double maxVolume;
    public String type;
    /**
     * 图片Ids
     */
    public List<Long> imageIds;
    /**
     * 货柜编号前缀
     */
    public String companyNo;
    /**
     * 货柜编号组成索引位
     */
    public int index;
    /**
     * 是否预约单
     */
    public boolean isPre;
}
