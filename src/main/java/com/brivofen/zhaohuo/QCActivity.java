/*
 * Shows a packing menu in one of two modes, chosen by the isPre intent extra. Pre mode shows the
 * ll1 section and the pre-packing title; otherwise ll2 and the packing title are shown. Four tiles
 * each open a different product or container-order screen and then close this menu.
 */
package com.brivofen.zhaohuo;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.base.TitleBaseActivity;

public class QCActivity extends TitleBaseActivity{

    @BindView(R.id.rl_cart1)
    RelativeLayout rlCart1;
    @BindView(R.id.rl_cart2)
    RelativeLayout rlCart2;
    @BindView(R.id.rl_cart3)
    RelativeLayout rlCart3;
    @BindView(R.id.rl_cart4)
    RelativeLayout rlCart4;

    private boolean isPre;

    @Override
    public int getLayoutId() {
        return R.layout.activity_qc;
    }

    @Override
    public int getTitleId() {
        return R.string.pack;
    }

    @Override
    protected void initView() {
        // Does not call super.initView; the back button and the title are set up here. A missing
        // extra selects the non-pre mode.
        isPre = getIntent().getBooleanExtra("isPre", false);
        findViewById(R.id.btn_back).setOnClickListener(v->terminate(null));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(isPre ? R.string.qc_pre_packing : R.string.qc_packing));
        // ll1 and ll2 are exclusive, so exactly one of them is visible for a given isPre.
        findViewById(R.id.ll1).setVisibility(isPre ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll2).setVisibility(isPre ? View.GONE : View.VISIBLE);

        rlCart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, PreProductsActivity.class);
                // Each tile closes this menu right after starting its target screen.
                terminate(null);
            }
        });

        rlCart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Only this tile passes an extra: mulChoice set to true for the container order
                // screen.
                bundle.putBoolean("mulChoice", true);
                UIHelper.jumpActivityWithBundle(mActivity, PreContainerOrderActivity.class, bundle);
                terminate(null);
            }
        });

        rlCart3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, ContainerProductsActivity.class);
                terminate(null);
            }
        });

        rlCart4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(mActivity, ContainerOrderActivity.class);
                terminate(null);
            }
        });
    }
}
