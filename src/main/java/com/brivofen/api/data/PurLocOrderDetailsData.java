/*
 * Purchase location order detail lines with a total and a PurStat summary.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.PurStat;
import com.brivofen.tbl.PurLocOrderDetail;

import java.util.List;

public class PurLocOrderDetailsData {
    public int total;
    public PurStat stat;
    public List<PurLocOrderDetail> list;
}
