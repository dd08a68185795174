/*
 * Pairs a total count with a list of Operator records.
 */
package com.brivofen.api.data;

import com.brivofen.dao.Operator;

import java.util.List;

public class OperatorData {
    public int total;
    public List<Operator> list;
}
