package com.brivofen.api.req;

/**
 * Both fields stay null until set; the field comments show sample values.
 */
public class ReqCaiProduct{
    /** pId: "XSHE18K0000002" */
    public String id;
    /** pClassName: "商务类/职业装" */
    public String name;
}
