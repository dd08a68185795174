/*
 * One color and size line with ordered, container and arrived box counts.
 */
package com.brivofen.zhaohuo.bean;

public class ContainerProductSKU {
    public long id;
    public String color;
    public String size;
    public double boxNumber;
    public double containerBoxNumber;
    public double arrivedBoxNumber;
}
