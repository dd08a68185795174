/*
 * Pairs a total count with a list of Currency records.
 */
package com.brivofen.api.data;

import com.brivofen.api.bean.Currency;

import java.util.List;

public class CurrenciesData {
    public int total;
    public List<Currency> list;
}
