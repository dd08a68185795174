/*
 * Pairs a total count with a list of Category records.
 */
package com.brivofen.api.data;

import com.brivofen.dao.Category;

import java.util.List;

public class CategoriesData {
    public int total;
    public List<Category> list;
}
