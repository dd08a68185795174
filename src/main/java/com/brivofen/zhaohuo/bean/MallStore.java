/*
 * Store record with currency, id, store id and name, phone and email.
 */
package com.brivofen.zhaohuo.bean;

public class MallStore {
  public String currencyCode;
  public  int currencyId;
  public String currencyName;
  public  long id;
  public  String phone;
  public String storeId;
    public String storeName;
    public String email;
}
