/*
 * Shows a menu of four tappable rows, each opening another screen: two launches of QCActivity told
 * apart only by an isPre flag, the return-order screen, and the pre-container order screen.
 * BaseFragment supplies the layout from getLayoutId and calls initView. The listeners attached
 * there assume the four row fields were already filled by the matching view binding; otherwise the
 * setOnClickListener calls would fail on null.
 */
package com.brivofen.zhaohuo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.PreContainerOrderActivity;
import com.brivofen.zhaohuo.QCActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.ReturnOrderActivity;

public class TabPackingFragment extends BaseFragment {

    @BindView(R.id.rl_cart1)
    RelativeLayout rlCart1;
    @BindView(R.id.rl_cart2)
    RelativeLayout rlCart2;
    @BindView(R.id.rl_cart3)
    RelativeLayout rlCart3;
    @BindView(R.id.rl_cart4)
    RelativeLayout rlCart4;

    public static TabPackingFragment newInstance() {
        return new TabPackingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_packing;
    }

    @Override
    protected void initView() {
        rlCart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //备货单
                Bundle bundle = new Bundle();
                // Setting isPre to true is the only difference from the rlCart2 launch, which
                // opens the same activity.
                bundle.putBoolean("isPre", true);
                UIHelper.jumpActivityWithBundle(getActivity(), QCActivity.class, bundle);
            }
        });
        rlCart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 采购单
                Bundle bundle = new Bundle();
                // The bundle is empty, so QCActivity receives no isPre key from this row.
                UIHelper.jumpActivityWithBundle(getActivity(), QCActivity.class, bundle);
            }
        });
        rlCart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退单
                UIHelper.jumpActivity(getActivity(), ReturnOrderActivity.class);
            }
        });
        rlCart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //装箱单
                UIHelper.jumpActivity(getActivity(), PreContainerOrderActivity.class);
            }
        });
    }

    /**
     * Left empty because there is nothing to load: each row only launches another activity.
     */
    @Override
    protected void lazyFetchData() {

    }
}
