/*
 * Opens a TabOrderFragment for a purchase type and an arrived flag taken from the launching
 * intent, and wires the toolbar's right icon to the fragment's filter. When a child activity
 * returns RESULT_OK, the type and list position from its result are passed to the fragment's
 * refresh.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.TabOrderFragment;

public class PurchaseOrderActivity extends TitleBaseActivity{

    private TabOrderFragment mFragment;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_order;
    }

    @Override
    public int getTitleId() {
        return R.string.purchase_order;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // With no intent the type stays 0. With an intent that lacks the purType extra, it falls
        // back to PRE_ORDER's value.
        int purType = 0;
        boolean arrived = false;
        if (intent != null) {
            arrived = intent.getBooleanExtra("arrived", false);
            purType = intent.getIntExtra("purType", PurType.PRE_ORDER.getValue());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("purType", purType);
        mFragment = TabOrderFragment.newInstance();
        mFragment.setArguments(bundle);
        // The arrived flag goes through a setter, while the type travels in the argument bundle.
        mFragment.setArrived(arrived);

        mFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();

        ivRight.setOnClickListener(v -> mFragment.showFilter());
        ivRight.setImageResource(R.mipmap.icon_nav_ca);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && mFragment != null) {
            // Used when the result carries no data or lacks an extra: type 0 and position -1.
            int type = 0;
            int position = -1;
            if (data != null) {
                type = data.getIntExtra("purType", type);
                position = data.getIntExtra("position", position);
            }
            mFragment.refresh(type, position);
        }
    }

    @Override
    protected void onDestroy() {
        mFragment = null;
        super.onDestroy();
    }
}
