/*
 * Product search filters: a double price range, search word, supplier, category and operator ids,
 * tag names, three int flags, sorting and a date range. Unset prices and flags stay zero.
 */
package com.brivofen.api.req;

public class ReqProduct {
    public long businessId;
    public double minPrice;
    public double maxPrice;
    public String searchWord;
    public String supplierIds;
    public String categoryIds;
    public String operatorIds;
    /** 可采购标签，多个以英文逗号分割 */
    public String tagNames;
    /**
     * 是否推荐 0是不推荐 1推荐
     * */
    public int recommended;
    public int inPre;
    public int inPurchase;
    public String orderBy;
    public String order;
    public String startDateTime;
    public String endDateTime;
}
