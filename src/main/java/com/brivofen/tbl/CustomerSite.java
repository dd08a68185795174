package com.brivofen.tbl;

/**
 * A customer web site (gateway) with the login the user entered for it. Stored in table
 * CUSTOMER_SITE by CustomerSiteDao, one row per site.
 */
public class CustomerSite {
    public Long ID;
    public long sid;
    public String name;// 登录名
    public String site;// 网关地址
    public String pwd;// 密码
    public String memo;// 备注

    public CustomerSite() {
    }

    public CustomerSite(String site, String pwd) {
        this.site = site;
        this.pwd = pwd;
    }

    public CustomerSite(Long ID, long sid, String name, String site, String pwd, String memo) {
        this.ID = ID;
        this.sid = sid;
        this.name = name;
        this.site = site;
        this.pwd = pwd;
        this.memo = memo;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public long getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getPwd() {
        return pwd;
    }

    public String getMemo() {
        return memo;
    }
}
