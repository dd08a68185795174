/*
 * Holds a path plus two row lists: Product rows in data and PurLocOrderDetail rows in data1.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurLocOrderDetail;

import java.util.List;

public class ExcelResult {
    public String path;
    public List<Product> data;
    public List<PurLocOrderDetail> data1;
}
