package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

/**
 * A field shown as a name/value pair. code is the field code (e.g. imageId, extra-xxx) and may be
 * empty for plain cells.
 */
public class AttrInfo implements Serializable {
    public String code;
    public String name;
    public String value;

    public AttrInfo(String code, String name) {
        this(code, name, null);
    }

    public AttrInfo(String code, String name, String value) {
        this.code = code;
        this.name = name;
        this.value = value;
    }

    public AttrInfo copy() {
        return new AttrInfo(code, name, value);
    }
}
