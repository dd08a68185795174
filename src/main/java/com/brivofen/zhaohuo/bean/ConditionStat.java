/*
 * Four double totals, pairing arrived counts with overall box and number counts.
 */
package com.brivofen.zhaohuo.bean;

public class ConditionStat {
    public double totalArrivedBoxNumber;
    public double totalArrivedNumber;//到货数量
    public double totalBoxNumber;
    public double totalNumber;
}
