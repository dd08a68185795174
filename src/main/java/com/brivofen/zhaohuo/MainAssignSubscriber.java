/*
 * Handles completion of MainActivity's reassignment stream. On a value it shows a fixed
 * confirmation toast and refreshes the goods fragment when one exists. Errors are dropped.
 */
package com.brivofen.zhaohuo;

import android.content.Context;

import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.util.ToastUtil;

class MainAssignSubscriber extends DialogSubscriber<Object> {

    final MainUnassignedSubscriber parent;

    MainAssignSubscriber(MainUnassignedSubscriber parent, Context context) {
        super(context);
        this.parent = parent;
    }

    @Override
    protected void _onError(String error) {

    }

    @Override
    protected void _onNext(Object response, int requestCode) {
        ToastUtil.getInstance().showCustomToast2(parent.mainActivity.mActivity, "划分成功");
        // With no goods fragment only the toast appears.
        if (null != parent.mainActivity.goodsFragment) {
            parent.mainActivity.goodsFragment.onRefresh();
        }
    }
}
