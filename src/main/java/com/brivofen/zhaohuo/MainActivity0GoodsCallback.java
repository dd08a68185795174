/*
 * Answers TabGoodsFragment's callbacks for MainActivity0. The scan actions start activities or the
 * runtime permission request. upload either exports in stand-alone mode, or, after data and
 * network checks and a confirm dialog, starts an upload behind a progress dialog. That path shares
 * state with the activity: it sets mLoadingDialog and mStopUpload before calling uploadGoodsList,
 * and MainActivity0UploadDismissListener reverses them when the dialog closes.
 */
package com.brivofen.zhaohuo;

import com.brivofen.core.util.Logger;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyStepDialog;
import com.brivofen.zhaohuo.fragment.TabGoodsFragment;

class MainActivity0GoodsCallback implements TabGoodsFragment.Callback {

    final MainActivity0 mainActivity;

    MainActivity0GoodsCallback(MainActivity0 mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void offlineScanPro() {
        // The scan screen's result comes back to the activity under request code 5.
        UIHelper.jumpActivityForResult(mainActivity.mActivity, ScanProActivity.class, 5);
    }

    @Override
    public void scan() {
        mainActivity.getRuntimePermission();
    }

    @Override
    public void switchTab() {
        UIHelper.jumpActivity(mainActivity.mActivity, ProductActivity0.class);
    }

    @Override
    public void upload() {
        if (KFTApplication.getInstance().isUseStandAlone()){
            mainActivity.export();
        } else {
            if(mainActivity.goodsFragment.getItemCount() > 0) {
                if(NetUtil.isNetworkAvailable(mainActivity.mActivity)) {
                    // An empty selection means upload everything. With 0 items selected isCheckAll
                    // is true and the prompt asks about all products; with 3 selected it is false
                    // and the prompt asks about the selected ones.
                    boolean isCheckAll = mainActivity.goodsFragment.getSelectCount() <= 0;
                    MyConfirmDialog.showDialog(mainActivity.mActivity, "", isCheckAll ? "上传所有产品？" : "上传已选产品？", () -> {
                        try {
                            mainActivity.mLoadingDialog = new MyStepDialog(mainActivity.mActivity, mainActivity.getString(R.string.uploading), false);
                            if (!mainActivity.mLoadingDialog.isShowing()) {
                                mainActivity.mLoadingDialog.show();
                            }
                            mainActivity.mLoadingDialog.setOnDismissListener(new MainActivity0UploadDismissListener(this));
                            // mStopUpload is reset before uploading starts, so a stop flag left by
                            // an earlier dismissed dialog does not halt this run.
                            mainActivity.mStopUpload = false;
                            mainActivity.uploadGoodsList(isCheckAll);
                        } catch (Exception e) {
                            // Failures while building the dialog or starting the upload are only
                            // logged, not shown to the user.
                            Logger.e(mainActivity.TAG, "一键上传异常："+e.getMessage());
                        }
                    });

                } else {
                    mainActivity.showToast(mainActivity.getString(R.string.no_network));
                }
            } else {
                mainActivity.showToast(mainActivity.getString(R.string.no_data));
            }
        }
    }
}
