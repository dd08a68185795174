package com.brivofen.api.bean;

/**
 * 地区(国家/城市/县等)
 */
public class AreaInfo {
    /**
     * Sales count for this area. Gson leaves it 0 when the key is missing.
     */
    public int total;    //该地区销量
    public String area;  //地区名
}
