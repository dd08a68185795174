/*
 * Currency row that LitePal can store locally, since it extends DataSupport, and that is also
 * Serializable. The four-argument constructor leaves exchangeRate null.
 */
package com.brivofen.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class Currency extends DataSupport implements Serializable {
    /**
     * Gson reads the JSON key id into sid.
     */
    @SerializedName("id")
    public int sid;
    public String exchangeRate;
    public String code;
    public int decimals;
    public String name;

    public Currency() {
    }

    public Currency(int sid, String name, String code, int decimals) {
        this.sid = sid;
        this.code = code;
        this.name = name;
        this.decimals = decimals;
    }
}
