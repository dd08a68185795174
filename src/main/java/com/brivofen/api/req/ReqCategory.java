/*
 * Plain holder of category fields; parentId, businessId and level stay zero when unset.
 */
package com.brivofen.api.req;

/**
 * 系统类目 传入参数
 */

public class ReqCategory {

    /** code */
    public String code;
    public long parentId;
    public String name;
    public long businessId;
    public int level;
}
