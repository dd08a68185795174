/*
 * Pairs a total count with a list of PurProduct records.
 */
package com.brivofen.api.data;

import com.brivofen.tbl.PurProduct;

import java.util.List;

public class PurCartData {
    public int total;
    public List<PurProduct> list;
}
