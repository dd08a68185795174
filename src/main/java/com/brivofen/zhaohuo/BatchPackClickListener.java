/*
 * Handles taps on the batch-pack icon: with no container chosen it prompts and opens the container
 * picker, otherwise it asks for confirmation and then shows a toast.
 */
package com.brivofen.zhaohuo;

import android.view.View;

import com.brivofen.core.util.ToastUtil;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;

class BatchPackClickListener implements View.OnClickListener {

  final PreProductsActivity owner;

  BatchPackClickListener(PreProductsActivity owner) {
    this.owner = owner;
  }

  @Override public void onClick(View v) {
    // Zero, the field's default, means no container has been loaded or picked yet.
    if (owner.mContainerId <= 0) {
      ToastUtil.getInstance().showToast(owner.mActivity, owner.getString(R.string.choose_pre_container));
      owner.tvSelect.performClick();
      return;
    }
    MyConfirmDialog.showDialog(owner.mActivity, "", "确定批量预装箱？", ()->{
      owner.showToast(owner.getString(R.string.working_hard));
    });
  }
}
