/*
 * Category record that Gson fills from JSON and LitePal stores as a table row, with the nested
 * children list held only in memory.
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class Category extends DataSupport {
    @SerializedName("id")
    public long sid;
    public String code;
    public String name;
    public int timestamp;
    public long parentId;
    public long businessId;
    /**
     * Ignored columns are never saved, so itemState, itemLevel and child are lost when a record is
     * reloaded.
     */
    @Column(ignore = true)
    public int itemState;
    @Column(ignore = true)
    public int itemLevel;
    @Column(ignore = true)
    @SerializedName("children")
    public List<Category> child;
}
