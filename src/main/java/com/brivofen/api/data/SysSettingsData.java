/*
 * Pairs a total count with the list of SysSettings name and value entries.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.SysSettings;

import java.util.List;

public class SysSettingsData {
    public int total;
    //{"memo":"初始化设置","name":"setting","value":"1","fieldType":"boolean"},
    public List<SysSettings> list;
}
