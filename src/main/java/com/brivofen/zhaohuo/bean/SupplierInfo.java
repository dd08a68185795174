package com.brivofen.zhaohuo.bean;

public class SupplierInfo {

    /**
     * CompanyName : apple
     * CompanyContact : 联系人
     * CompanyPhone : 10000000000
     * CompanyAddress : 地址
     */

    public String CompanyName;
    public String CompanyContact;
    public String CompanyPhone;
    public String CompanyAddress;
}
