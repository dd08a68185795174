package com.brivofen.zhaohuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * des:正唛
 */

public class ShippingMark implements Serializable{

    /**
     * id : 1
     * name : 正唛模板1
     * companyAddress : 示例地址1
     * contactName : 联系人
     * telephone : 10000000000
     * receiveAddress : 示例地址2
     * memo :
     * contractMemo :
     */

    public long id;
    public String name;
    public String companyAddress;
    public String contactName;
    public String telephone;
    public String receiveAddress;
    public String memo;
    public String contractMemo;
    public List<Custom> customizes;

    /**
     * Non-static, so each Custom keeps a hidden reference to its ShippingMark. Serializing a
     * Custom also writes the outer object.
     */
    public class Custom implements Serializable{
        /**
         * name : 订舱单号
         * value : RE140PO063
         * type : string
         */

        public String name;
        /**
         * The value is untyped, and type names its kind, e.g. "string".
         */
        public Object value;
        public String type;
    }
}
