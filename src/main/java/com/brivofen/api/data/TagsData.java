/*
 * Pairs a total count with a list of Tag records.
 */
package com.brivofen.api.data;

import com.brivofen.dao.Tag;

import java.util.List;

public class TagsData {
    public int total;
    public List<Tag> list;
}
