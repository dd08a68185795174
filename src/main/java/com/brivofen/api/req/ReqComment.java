/*
 * Shared request holder with paging (limit, offset), sorting, search and id filters. ReqArrived
 * and ReqPclass extend it, so a field added here reaches both; unset numbers stay zero.
 */
package com.brivofen.api.req;

public class ReqComment {
    public long businessId;
    public int limit;
    public int offset;
    public String order;
    /**排序字段*/
    public String orderBy;
    public String dataType;
    public String type;
    public String searchBy;
    public String searchWord;
    /**是否已读 0:未读,1:已读,true/false:统计'*/
    public int read;
    /** 父级id */
    public long parentId;
    public String name;
    public long productId;
    /**订单Id*/
    public long orderId;
    public String title;
}
