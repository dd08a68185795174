/*
 * Mall sale detail lines with a status code and a total count.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.MallSaleDetail;

import java.util.List;

public class MallSaleDetailsData {
    public int statusCode;
    public int total;
    public List<MallSaleDetail> list;
}
