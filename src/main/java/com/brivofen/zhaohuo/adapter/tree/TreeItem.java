/*
 * A tree node for TreeAdapter. TreeAdapter sets its level and open state.
 */
package com.brivofen.zhaohuo.adapter.tree;

import java.util.List;

public class TreeItem {

    public String title;

    public List<TreeItem> child;

    public int itemLevel;

    public int itemState;

}
