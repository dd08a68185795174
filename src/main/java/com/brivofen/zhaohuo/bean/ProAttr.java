package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

/**
 * One product attribute row for the product card and detail screens: a label, its value and an
 * optional unit shown after the value (PCS, CBM, KG...).
 */
public class ProAttr implements Serializable {
    public String name;
    public String value;
    public String unit;

    public ProAttr(String name, String value) {
        this(name, value, null);
    }

    public ProAttr(String name, String value, String unit) {
        this.name = name;
        this.value = value;
        this.unit = unit;
    }
}
