/*
 * Size group stored by LitePal, whose name field is read from the JSON key "size".
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class SizeGroup extends DataSupport {

    public long id;

    public long businessId;

    public int type;

    public int count;

    public String createTime;

    @SerializedName("size")
    public String name;
}
