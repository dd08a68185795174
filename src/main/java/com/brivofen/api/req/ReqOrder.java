/*
 * Order query filters: a date range, supplier and operator ids, status, search and sort fields. It
 * does not extend ReqComment, so it has no paging fields.
 */
package com.brivofen.api.req;

public class ReqOrder {
    public int sent;
    public int purType;
    public boolean stat;
    public String endDateTime;
    public String startDateTime;
    public String supplierIds;
    public String arrivedStatus;
    public String operatorIds;
    public String searchWord;

    public String orderStatus;
    public String order;
    public String orderBy;
}
