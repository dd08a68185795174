package com.brivofen.api.req;

/**
 * 电话
 地址
 公司名称
 联系人
 关联合同备注
 */
public class ReqCompanySettings {
    /**
     * Each entry is a name/value pair; unset entries remain null.
     */
    public ReqSysSettings CompanyPhone;//电话
    public ReqSysSettings CompanyAddress;//地址
    public ReqSysSettings CompanyName;//公司名称
    public ReqSysSettings CompanyContact;//联系人
    public ReqSysSettings CompanyContractMemo;//关联合同备注
}
