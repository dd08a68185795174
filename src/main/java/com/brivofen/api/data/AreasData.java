/*
 * Pairs a total with a list of area sales entries.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.AreaInfo;

import java.util.List;

public class AreasData {
    public int total;
    public List<AreaInfo> list;
}
