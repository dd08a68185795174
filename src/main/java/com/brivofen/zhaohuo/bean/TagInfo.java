/*
 * Tag data for labelling: a tags string and the list of tag names.
 */
package com.brivofen.zhaohuo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * des:信息标签，用于加标签
 */
public class TagInfo implements Serializable{

    public String tags;
    public List<String> tagNames;
}
