/*
 * Pairs a total count with a list of SizeGroup records.
 */
package com.brivofen.api.data;

import com.brivofen.dao.SizeGroup;

import java.util.List;

public class SizesData {
    public int total;
    public List<SizeGroup> list;
}
