/*
 * Holds one operator record that LitePal stores and Gson reads from JSON, where the key "id" fills
 * sid. The avatar object is kept only in memory, while avatarJson is a stored text column.
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;
import com.brivofen.api.bean.ImageInfo;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Operator extends DataSupport implements Serializable{

    @SerializedName("id")
    public long sid;

    public long businessId;

    public String username;

    public int timestamp;

    public String cellphone;

    public long avatarId;

    public String avatarJson;

    @Column(ignore = true)
    public ImageInfo avatar;

    public boolean status;

    public String role;
}
