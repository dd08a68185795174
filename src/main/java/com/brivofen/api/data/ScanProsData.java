/*
 * Pairs a total count with a list of ScanPro records.
 */
package com.brivofen.api.data;

import com.brivofen.tbl.ScanPro;

import java.util.List;

public class ScanProsData {
    public int total;
    public List<ScanPro> list;
}
