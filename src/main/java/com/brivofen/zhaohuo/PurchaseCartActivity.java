/*
 * Hosts a TabCartFragment opened in pre-order mode. When the fragment reports through its callback
 * that it is done, the activity opens PurchaseOrderActivity with the reported purchase type and
 * closes itself. RESULT_OK results from child activities are forwarded to the fragment as
 * refreshes of the pre-order or order list.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;

import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.TabCartFragment;

public class PurchaseCartActivity extends TitleBaseActivity{

    private int mPurType;
    private TabCartFragment mFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public int getTitleId() {
        return R.string.purchase;
    }

    @Override
    protected void initView() {
        super.initView();
        // Passes the enum's ordinal here, while onActivityResult refreshes using getValue(); both
        // come from PurType.
        mPurType = PurType.PRE_ORDER.ordinal();
        mFragment = TabCartFragment.newInstance(mPurType, 0);

        mFragment.setCallback(new TabCartFragment.Callback() {
            @Override
            public void closePage(int type) {
                Bundle bundle = new Bundle();
                bundle.putInt("purType", type);
                UIHelper.jumpActivityWithBundle(mActivity, PurchaseOrderActivity.class, bundle);
                // Closes the cart only after the order page has been started with the type the
                // fragment reported.
                terminate(null);
            }
        });

        mFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request code 1 refreshes pre-orders and 2 refreshes orders. Any other code, or any
            // result other than RESULT_OK, leaves the fragment unchanged.
            switch (requestCode) {
                case 1:
                    mFragment.onRefresh(PurType.PRE_ORDER.getValue());
                    break;
                case 2:
                    mFragment.onRefresh(PurType.ORDER.getValue());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        mFragment = null;
        super.onDestroy();
    }
}
