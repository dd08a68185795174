/*
 * Names a container order and a page number, plus the syncSupplier flag described below.
 */
package com.brivofen.api.req;

public class ReqWebsite {
    public long containerOrderId;
    public int page;
    /**
     * true->验货成功后自动同步部分商品信息（包括商品名称、描述、主图）至对应供应
     * 商，false->验货成功后不同步
     */
    public boolean syncSupplier;
}
