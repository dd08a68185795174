/*
 * Reacts to the count of unassigned goods records. If the count is positive, it asks whether to
 * assign them to the current business name. On confirmation it runs MainBusinessMapper through the
 * RxSchedulers io transformer, with MainAssignSubscriber receiving the result. The subscription is
 * registered with the activity's mRxManager.
 */
package com.brivofen.zhaohuo;

import android.content.Context;

import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;

import rx.Observable;

/**
 * 查询是否有未划分行业找货记录
 */
class MainUnassignedSubscriber extends DialogSubscriber<Integer> {

    final MainActivity mainActivity;

    MainUnassignedSubscriber(MainActivity mainActivity, Context context) {
        super(context);
        this.mainActivity = mainActivity;
    }

    @Override
    protected void _onError(String error) {

    }

    @Override
    protected void _onNext(Integer num, int requestCode) {
        // Counts of zero or below end here without a dialog.
        if (num > 0) {
            // Both values are taken when the count arrives, so the prompt and the mapper use the
            // business that was current at that moment.
            long businessId = KFTApplication.getInstance().getBusinessId();
            String sh = mainActivity.prefs.getString("businessName", "");
            MyConfirmDialog.showDialog(mainActivity.mActivity, "",
                    "发现未划分行业的找货记录\n确定划分到【" + sh + "】？", () -> {

                        // The emitted string is only a trigger; the mapper never reads it.
                        mainActivity.mRxManager.add(Observable.just("logout")
                                .map(new MainBusinessMapper(this, businessId))
                                .compose(RxSchedulers.ioTransformer())
                                .subscribe(new MainAssignSubscriber(this, mainActivity.mActivity)));
                    });
        }
    }

}
