/*
 * A Serializable bank account record with holder, contact details, balance, a boolean status and a
 * type string.
 */
package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

public class BankAccount implements Serializable {
    public String bankAccount;
    public String bankName;
    public String holder;
    public String telephone;
    public String address;
    public double balance;
    public boolean status;

    public String type;
}
