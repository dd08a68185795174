/*
 * One named setting whose string value is typed by fieldType, with a memo.
 */
package com.brivofen.api.bean;

public class SysSettings {
    //{"memo":"初始化设置","name":"setting","value":"1","fieldType":"boolean"},
    public String name;
    public String value;
    public String fieldType;
    public String memo;
}
