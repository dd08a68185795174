/*
 * Pairs a total count with a list of Supplier records.
 */
package com.brivofen.api.data;

import com.brivofen.dao.Supplier;

import java.util.List;

public class SuppliersData {
    public int total;
    public List<Supplier> list;
}
