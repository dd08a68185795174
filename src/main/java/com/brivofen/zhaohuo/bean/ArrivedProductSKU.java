/*
 * One color and size line with box, check, arrived, returned and container counts as doubles.
 */
package com.brivofen.zhaohuo.bean;

public class ArrivedProductSKU {
    public long id;
    public String color;
    public String size;
    public double boxNumber;
    public double checkNumber;
    public double arrivedBoxNumber;
    public double returnBoxNumber;
    public double containerBoxNumber;
}
