/*
 * Container order list with a total and one shared ArrivedStat summary.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ContainerOrder;

import java.util.List;

public class ContainerOrdersData {
    public int total;
    public ArrivedStat stat;
    public List<ContainerOrder> list;
}
