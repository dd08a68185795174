package com.brivofen.zhaohuo.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.LocOrdersActivity;
import com.brivofen.zhaohuo.PurchaseCartActivity;
import com.brivofen.zhaohuo.PurchaseOrderActivity;
import com.brivofen.zhaohuo.R;

/**
 * Purchase tab with two navigation entries and no data of its own.
 */
public class TabPurchaseFragment extends BaseFragment {

    @BindView(R.id.rl_cart1)
    RelativeLayout rlCart1;
    @BindView(R.id.rl_cart2)
    RelativeLayout rlCart2;

    public static TabPurchaseFragment newInstance() {
        return new TabPurchaseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_purchase;
    }

    @Override
    protected void initView() {
        rlCart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //采购车
                UIHelper.jumpActivity(getActivity(), PurchaseCartActivity.class);
            }
        });
        // The order screen is chosen from isUseStandAlone() on every click, so a mode change takes
        // effect without recreating the fragment. True opens LocOrdersActivity, false opens
        // PurchaseOrderActivity.
        rlCart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //采购单
                UIHelper.jumpActivity(getActivity(), KFTApplication.getInstance().isUseStandAlone() ?
                        LocOrdersActivity.class : PurchaseOrderActivity.class);
            }
        });
    }

    /**
     * Told when the goods tab's state switch changes. This tab holds no goods state of its own
     * (its entries read the mode on each click), so there is nothing to redraw.
     */
    public void updateGoodsState(boolean isOpen) {
    }

    /**
     * There is nothing to fetch for this tab.
     */
    @Override
    protected void lazyFetchData() {

    }
}
