/*
 * Tab description holding a label, icon resource or URL, page type, two untyped payload objects
 * and a sort order string; each constructor fills only its own subset and leaves the rest at Java
 * defaults.
 */
package com.brivofen.zhaohuo.bean;

public class TabBean {

    public String name;
    public int iconId;
    public Object obj1;
    public Object obj2;
    /**
     * 页面类型
     */
    public int type;
    public String iconUrl;
    public String order;//按照什么排序
    /** Marks the tab (e.g. goods without an industry waiting); set by MainActivity. */
    public boolean showFlag;

    public TabBean() {
    }

    public TabBean(String name, int iconId, int type) {
        this.name = name;
        this.iconId = iconId;
        this.type = type;
    }

    /**
     * type stays 0 here, so callers that branch on type need another constructor.
     */
    public TabBean(String name, int iconId, Object obj1) {
        this.name = name;
        this.iconId = iconId;
        this.obj1 = obj1;
    }

    public TabBean(String name, int iconId, int type, Object obj1, Object obj2) {
        this.name = name;
        this.iconId = iconId;
        this.type = type;
        this.obj1 = obj1;
        this.obj2 = obj2;
    }

    public TabBean(String name, int iconId, int type, String iconUrl) {
        this.name = name;
        this.iconId = iconId;
        this.iconUrl = iconUrl;
        this.type = type;
    }
}
