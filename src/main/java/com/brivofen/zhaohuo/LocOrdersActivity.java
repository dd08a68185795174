/*
 * Shows one LocTabOrderFragment under a titled screen and hands it the purType integer the
 * activity was started with. initView builds, configures and attaches the fragment, and also sets
 * up the right-hand toolbar icon. onActivityResult depends on the fragment field that initView
 * sets, and refreshes the fragment whenever a launched screen returns RESULT_OK.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivofen.core.util.ToastUtil;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.LocTabOrderFragment;

public class LocOrdersActivity extends TitleBaseActivity {

    @BindView(R.id.iv_right)
    ImageView ivRight;

    private LocTabOrderFragment fragment;

    @Override
    public int getTitleId() {
        return R.string.purchase_order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_order;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an intent purType stays 0; with an intent that has no purType extra it falls
        // back to the value of PurType.PRE_ORDER.
        int purType = 0;
        Intent intent = getIntent();
        if (intent != null) {
            purType = intent.getIntExtra("purType", PurType.PRE_ORDER.getValue());
        }

        Bundle bundle = new Bundle();
        bundle.putInt("purType", purType);
        fragment = LocTabOrderFragment.newInstance();
        // The fragment reads purType from its arguments, so the bundle has to be set before the
        // fragment is added.
        fragment.setArguments(bundle);
        fragment.setUserVisibleHint(true);
        // commitAllowingStateLoss lets the add go ahead even after the activity's state has been
        // saved, but the transaction can then be lost if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commitAllowingStateLoss();

        ivRight.setOnClickListener(view -> ToastUtil.getInstance().showToast(mActivity, getString(R.string.contact_wx_service)));
        ivRight.setImageResource(R.mipmap.icon_nav_ca);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            fragment.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference means a result delivered after destruction would hit a null
        // fragment in onActivityResult.
        fragment = null;
        super.onDestroy();
    }
}
