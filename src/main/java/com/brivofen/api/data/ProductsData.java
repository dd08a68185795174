/*
 * Pairs a total count with a list of Product records.
 */
package com.brivofen.api.data;

import com.brivofen.tbl.Product;

import java.util.List;

public class ProductsData {
    public int total;
    public List<Product> list;
}
