package com.brivofen.api.data;

import com.brivofen.api.bean.Currency;
import com.brivofen.zhaohuo.bean.ArrivedDetail;

import java.util.List;

/**
 * 到货单明细
 */
public class ArrivedOrderDetailsData {

    public int total;
    public List<ArrivedDetail> list;
    public ArrivedStat stat;

    /**
     * This nested type is separate from com.brivofen.zhaohuo.bean.ArrivedStat, which the other
     * arrived-order responses use.
     */
    public class ArrivedStat {
        public String orderNo;
        public String orderDateTime;
        public double totalPrice;        //采购价合计
        public double totalNumber;       //总数量
        public double totalBoxNumber;    //总箱数
        public int productCount;  //到货商品种类数, 商品款式
        public int supplierCount; //供应链数量
        public int detailsCount;  //到货单明细数目
        /**
         * A list despite the singular name.
         */
        public List<Currency> currency;
    }
}
