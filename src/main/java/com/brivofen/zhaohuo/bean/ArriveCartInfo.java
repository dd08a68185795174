/*
 * Groups purchase products and their details with a total box count and a PurStat summary.
 */
package com.brivofen.zhaohuo.bean;

import com.brivofen.api.bean.PurStat;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;

import java.util.List;

public class ArriveCartInfo {
    public List<PurProduct> products;
    public List<PurDetail> details;
    public double totalBoxNumber;
    public PurStat stat;
}
