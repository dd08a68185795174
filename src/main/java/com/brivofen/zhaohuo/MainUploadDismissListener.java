/*
 * Stops an upload when its progress dialog closes. It raises mStopUpload, unsubscribes mSubscri if
 * it is still subscribed, clears that field, and refreshes the goods fragment.
 */
package com.brivofen.zhaohuo;

import android.content.DialogInterface;

class MainUploadDismissListener implements DialogInterface.OnDismissListener {

    final MainGoodsCallback parent;

    MainUploadDismissListener(MainGoodsCallback parent) {this.parent = parent;}

    @Override
    public void onDismiss(DialogInterface dialog) {
        parent.mainActivity.mStopUpload = true;
        if (null != parent.mainActivity.mSubscri) {
            if (!parent.mainActivity.mSubscri.isUnsubscribed()) {
                parent.mainActivity.mSubscri.unsubscribe();
            }
        }
        parent.mainActivity.mSubscri = null;
        parent.mainActivity.goodsFragment.onRefresh();
    }
}
