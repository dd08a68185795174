/*
 * Callbacks that expand or collapse a Category node, given the node and its row index.
 */
package com.brivofen.zhaohuo.adapter.tree;

import com.brivofen.dao.Category;

public interface CategoryTreeStateChangeListener {
    void onOpen(Category treeItems, int position);

    void onClose(Category treeItems, int position);
}
