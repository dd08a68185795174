/*
 * Pairs a total count with a list of TableColumn records.
 */
package com.brivofen.api.data;

import com.brivofen.tbl.TableColumn;

import java.util.List;

public class TableColumnData {
    public int total;
    public List<TableColumn> list;
}
