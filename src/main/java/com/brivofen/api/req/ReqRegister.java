/*
 * Registration payload: company contact details plus account name, site and password, all held as
 * strings.
 */
package com.brivofen.api.req;

public class ReqRegister {
    public String companyName;
    public String companyPhone;
    public String companyContact;
    public String companyAddress;
    public String name;
    public String site;
    public String password;
}
