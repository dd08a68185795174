package com.brivofen.api.req;

/**
 * Arrived-order filter; paging and search come from ReqComment. An unset customs stays 0, outside
 * the listed 1–3 types.
 */
public class ReqArrived extends ReqComment{
    public boolean stat;
    /**供应商*/
    public String supplierIds;
    /**跟单员*/
    public String operatorIds;
    /**到货开始时间*/
    public String startDateTime;
    /**到货结束时间*/
    public String endDateTime;
    /**单据状态 S:已提交,D:已删除'*/
    public String status;
    /**到货状态 W:验货中,T:待审核,F:已审核,D:已删除'*/
    public String arrivedStatus;
    /**有退货 0:无 n:0<有'*/
    public int returned;
    /**有补发 0:无 n:0<有'*/
    public int full;
    /**货柜编号 对柜/非对柜'*/
    public String containerStatus;
    /**是否是预约单'*/
    public boolean isPre;
    /**类型 1:内贸单,2:出口单,3:拼箱'*/
    public int customs;
    /**到货区域'*/
    public String areas;
}
