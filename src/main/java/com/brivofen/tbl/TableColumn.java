/*
 * Describes a user-defined table for a business: its name, memo, the kind of table it belongs to,
 * and its columns in two forms, raw JSON text and a parsed field list. The two column forms are
 * separate fields, and nothing here converts one into the other. The full constructor sets only
 * the JSON text and leaves fields null, so whoever needs the list must fill it.
 */
package com.brivofen.tbl;

import com.google.gson.annotations.SerializedName;
import com.brivofen.dao.ExtraField;

import java.util.List;

/**
 * 自定义表 <br>
 */
public class TableColumn {

    public Long id;
    public String name;// 名称
    public String memo;// 备注

    // 业务ID
    public long businessId;

    // 自定义表字段格式:
    // [{"index": 0,"name": "颜色","value": "黑色/红色/蓝色/绿色","filed":"field1"},
    // {"index": 1,"name": "包装种类","value": "无包装/中包装/整箱装","filed":"field2"}]
    public String columnsJson;

    /**
     * Gson reads and writes this field under the JSON key "table", not "type".
     */
    @SerializedName("table")
    public String
            type;// 商品i:"item";自定义采购表:"purchase_product";自定义采购单document_item:"document_item";

    //自定义字段列表
    public List<ExtraField> fields;

    /**
     * Leaves every field at its default: businessId is 0 and the rest are null.
     */
    public TableColumn() {
    }

    public TableColumn(Long id, String name, String memo, long businessId,
                       String type, String columnsJson) {
        super();
        this.id = id;
        this.name = name;
        this.memo = memo;
        this.businessId = businessId;
        this.type = type;
        this.columnsJson = columnsJson;
    }

    public long getBusinessId() {
        return businessId;
    }

    public String getColumnsJson() {
        return columnsJson;
    }

    public Long getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setColumnsJson(String columnsJson) {
        this.columnsJson = columnsJson;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }


}
