/*
 * Confirm records with the overall and per-page counts of confirmed and unconfirmed entries, plus
 * a confirmed_type flag.
 */
package com.brivofen.api.data;

import com.brivofen.zhaohuo.bean.Confirm;

import java.util.List;

public class ConfirmsData {
    public int total;
    public int totalNotConfirmedCount;
    public int totalConfirmedCount;
    public int pageNotConfirmedCount;
    public int pageConfirmedCount;
    public boolean confirmed_type;
    public List<Confirm> list;
}
