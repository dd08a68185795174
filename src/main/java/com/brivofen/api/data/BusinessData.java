/*
 * Pairs a total count with a list of Business records.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.Business;

import java.util.List;

public class BusinessData {
    public int total;
    public List<Business> list;
}
