package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

/**
 * One editable product field: its code (productNumber, boxVolume, extra-xxx...), display name,
 * data type ("Number" or "string") and the value typed for it. generate marks a product number
 * that was already generated once.
 */
public class FieldInfo implements Serializable {
    public String code;
    public String name;
    public String dataType;
    public String value;
    public boolean generate;

    public FieldInfo(String code, String name, String dataType) {
        this.code = code;
        this.name = name;
        this.dataType = dataType;
    }
}
