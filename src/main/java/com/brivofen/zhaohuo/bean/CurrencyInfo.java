/*
 * A Serializable currency entry: code, name and the amount totalled in it.
 */
package com.brivofen.zhaohuo.bean;

import java.io.Serializable;

public class CurrencyInfo implements Serializable {
    //币种
    public String code;
    public String name;
    //总金额
    public double totalPrice;
}
