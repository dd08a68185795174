/*
 * Pairs a total count with a list of ShippingMark records.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ShippingMark;

import java.util.List;

/**
 * 刷新嘜头
 */
public class ShippingMarksData {
    public int total;
    public List<ShippingMark> list;
}
