/*
 * Saved login entry holding host, username and password; the empty constructor leaves all three
 * null.
 */
package com.brivofen.zhaohuo.bean;

/**
 * des:添加过的帐号的信息
 */
public class SysAccount {
    public SysAccount() {

    }

    public SysAccount(String host, String username, String pwd) {
        this.host = host;
        this.username = username;
        this.pwd = pwd;
    }

    public String host;
    public String username;
    public String pwd;
}
