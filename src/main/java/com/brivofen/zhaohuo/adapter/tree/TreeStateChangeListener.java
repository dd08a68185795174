/*
 * Callbacks that expand or collapse a TreeItem at a given row index.
 */
package com.brivofen.zhaohuo.adapter.tree;

public interface TreeStateChangeListener {
    void onOpen(TreeItem treeItems, int position);

    void onClose(TreeItem treeItems, int position);
}
