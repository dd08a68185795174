/*
 * A plain company contact record with name, address, contact person and two phones.
 */
package com.brivofen.zhaohuo.bean;

public class CompanyInfo {
    public String address;
    public String name;
    public String contactName;
    public String phone1;
    public String phone2;
}
