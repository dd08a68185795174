/*
 * Pairs a total count with a list of Website records.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.Website;

import java.util.List;

public class WebsitesData {
    public int total;
    public List<Website> list;
}
