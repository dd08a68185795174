/*
 * Pairs a total count with a list of PclassInfo records.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.PclassInfo;

import java.util.List;

public class PclassesData {
    public int total;
    public List<PclassInfo> list;
}
