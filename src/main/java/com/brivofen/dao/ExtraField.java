/*
 * Describes one extra field record that LitePal stores as a table row and Gson reads from JSON,
 * where the JSON key "id" fills pid. The constructors fill growing sets of name, code, type,
 * business id and the show flag, and leave the rest at Java defaults.
 */
package com.brivofen.dao;

import com.google.gson.annotations.SerializedName;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class ExtraField extends DataSupport{

    @SerializedName("id")
    public long pid;

    public int businessId;

    /**
     * Kept only in memory as a selection flag; LitePal does not store it as a column.
     */
    @Column(ignore = true)
    public boolean selected;

    public String title;

    public String name;

    public String code;

    public String type;

    public boolean show;

    public String value;

    public String dataType;

    public ExtraField(){}

    public ExtraField(String name){
        this.name = name;
    }

    public ExtraField(String name, String code){
        this.name = name;
        this.code = code;
    }

    public ExtraField(String name, String code, String type){
        this.name = name;
        this.code = code;
        this.type = type;
    }

    public ExtraField(String name, String code, String type, int businessId, boolean show){
        this.businessId = businessId;
        this.name = name;
        this.code = code;
        this.type = type;
        this.show = show;
    }
}
