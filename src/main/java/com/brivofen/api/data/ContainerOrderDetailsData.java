/*
 * Detail page for one container order: a total, the order's line items, and a ContainerOrder
 * extended with linked order references, per-currency price totals, and product and supplier
 * counts.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.ContainerDetail;
import com.brivofen.zhaohuo.bean.ContainerOrder;

import java.util.List;

public class ContainerOrderDetailsData {
    public int total;
    public ContainerOrderInfo containerOrder;
    public List<ContainerDetail> list;

    public class ContainerOrderInfo extends ContainerOrder {
        public List<kftOrder> kftPoOrders;
        public List<kftOrder> kftOsOrders;
        /**
         * Currency here means the nested class below, not com.brivofen.api.bean.Currency.
         */
        public List<Currency> currencies;

        public int productCount;  //商品数量, 商品款式
        public int supplierCount; //供应链数量
    }

    /**
     * Reference to one linked order, by its number and id.
     */
    public class kftOrder {
        public String kftOrderNo;
        public long kftOrderId;
    }

    /**
     * One total price in one currency.
     */
    public class Currency {
        public double totalPrice;
        public long currencyId; //	货币的 id
        public String currencyName; //	货币的 名称
    }
}
