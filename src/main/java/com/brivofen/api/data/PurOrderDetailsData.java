/*
 * Purchase order detail lines with a total and a PurStat order summary.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.PurStat;
import com.brivofen.tbl.PurOrderDetail;

import java.util.List;

/**
 * 采购单-明细
 */
public class PurOrderDetailsData {
    public int total;
    public PurStat stat;
    public List<PurOrderDetail> list;
}
