/*
 * Tag with a code and a name, stored by LitePal and read from JSON, where the key "id" fills sid.
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

public class Tag extends DataSupport {

    @SerializedName("id")
    public long sid;

    public long businessId;

    public String code;

    public String name;

    public int timestamp;
}
