/*
 * Pairs a total count with a list of ExtraField records.
 */
package com.brivofen.api.data;

import com.brivofen.dao.ExtraField;

import java.util.List;

public class ExtraFieldsData {
    public int total;
    public List<ExtraField> list;
}
