/*
 * Callbacks for editing or deleting an arrived SKU at a list position.
 */
package com.brivofen.zhaohuo.listener;

import com.brivofen.zhaohuo.bean.ArrivedDetail;

public interface ArrivedDetailListener {
    void onEdit(int pos, ArrivedDetail.Product item, ArrivedDetail.SKU sku);

    void onDelete(int pos, ArrivedDetail.SKU sku);
}
