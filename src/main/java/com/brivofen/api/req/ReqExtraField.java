/*
 * Flat holder of a business id and four descriptive strings.
 */
package com.brivofen.api.req;

public class ReqExtraField {
    public long businessId;
    public String dataType;
    public String type;
    public String name;
    public String title;
}
