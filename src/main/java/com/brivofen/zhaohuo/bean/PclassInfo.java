/*
 * Parent category with item count, parent id, child count and hide flag, storable through
 * LitePal's DataSupport; the JSON key id fills sid.
 */
package com.brivofen.zhaohuo.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * des:父分类
 */
public class PclassInfo extends DataSupport implements Serializable {

    /**
     * id : 1
     * name : 女装
     * count : 100//商品数量
     */

    @SerializedName("id")
    public long sid;
    public int count;
    public String name;
    public long parentId;
    public int childrenCount;
    public boolean hide;

}
