package com.brivofen.core;

/**
 * requestData stores one of these in mMode; HOME_PAGE is the default.
 */
public enum LoadMode {
    HOME_PAGE,  // 首页加载
    LOAD_MORE,  // 加载更多
    RequestMode, REFRESH // 下拉刷新
}
