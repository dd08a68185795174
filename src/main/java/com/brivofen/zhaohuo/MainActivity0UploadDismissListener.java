/*
 * Ends an upload when its progress dialog is dismissed. It sets mStopUpload, unsubscribes mSubscri
 * if that subscription is still active, clears the field, and then refreshes the goods fragment.
 */
package com.brivofen.zhaohuo;

import android.content.DialogInterface;

class MainActivity0UploadDismissListener implements DialogInterface.OnDismissListener {

    final MainActivity0GoodsCallback parent;

    MainActivity0UploadDismissListener(MainActivity0GoodsCallback parent) {this.parent = parent;}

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
