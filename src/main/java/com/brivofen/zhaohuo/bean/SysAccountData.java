/*
 * Wrapper for a saved account list: the recordCount as sent plus the SysAccount records
 * themselves.
 */
package com.brivofen.zhaohuo.bean;

import java.util.List;

public class SysAccountData {
    /**
     * recordCount : 5
     * records : [{"host":"shop.example","username":"user01","pwd":"<password>"},{"host":"shop.example","username":"user02","pwd":"<password>"}]
     */

    public int recordCount;
    public List<SysAccount> records;
}
