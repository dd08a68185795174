/*
 * Name and value pair for one setting; value is an untyped Object, so readers must cast it.
 */
package com.brivofen.api.req;

public class ReqSysSettings {
    public String name;
    public Object value;

    public ReqSysSettings() {
    }

    public ReqSysSettings(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
