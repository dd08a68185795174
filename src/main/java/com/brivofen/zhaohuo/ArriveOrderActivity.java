/*
 * Lists arrival orders using BaseFilterActivity's filter controls, with the keyword and supplier
 * filters switched off. search() builds a request from the date fields and the enabled filters. On
 * its first call it creates and adds the list fragment; after that it gives the fragment the new
 * filter, clears it and reloads. Tapping an order opens ArriveDetailsActivity with that order. Box
 * totals from the result's stat fill the footer, and the bottom button opens a sheet with two
 * choices, each opening a product screen.
 */
package com.brivofen.zhaohuo;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.data.ArrivedOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.bean.ArrivedOrder;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.fragment.ArriveOrderFragment;

public class ArriveOrderActivity extends BaseFilterActivity {

    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.footer)
    LinearLayout footer;

    private ArriveOrderFragment fragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_order;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive_order;
    }

    @Override
    protected void initView() {
        // With these flags off, search() never sends a keyword or supplier ids.
        mEnableKeyword = false;
        mEnableSupplier = false;
        super.initView();

        tvOperator.setText(R.string.count_clerk);

        //查询
        search();
        // The sheet is built anew on each tap. Its close icon and both options dismiss it.
        findViewById(R.id.btn).setOnClickListener(v -> {
            View contentView = View.inflate(mActivity, R.layout.dialog_continer_type, null);
            BottomSheetDialog dialog = new BottomSheetDialog(mActivity);
            dialog.setContentView(contentView);

            ImageView iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
            iv_close.setVisibility(View.VISIBLE);
            iv_close.setOnClickListener(v1 -> {
                // Dismisses only if the sheet is still showing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
            dialog.show();

            contentView.findViewById(R.id.ll_sale1).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before jumping so it is not left behind the new
                    // screen.
                    dialog.dismiss();
                    UIHelper.jumpActivity(mActivity, PreProductsActivity.class);
                }
            });
            contentView.findViewById(R.id.ll_sale2).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    UIHelper.jumpActivity(mActivity, ContainerProductsActivity.class);
                }
            });
        });
    }


    @Override
    protected void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    @Override
    void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        ReqArrived filter = new ReqArrived();
        // Non-empty dates are widened to whole-day bounds, so a start value X is sent as "X
        // 00:00:00" and an end value as "Y 23:59:59". Empty fields are sent empty.
        filter.startDateTime = tvStartDateTime.getText().toString();
        filter.endDateTime = tvEndDateTime.getText().toString();

        if (!StringUtils.isEmpty(filter.startDateTime)) {
            filter.startDateTime = filter.startDateTime + " 00:00:00";
        }
        if (!StringUtils.isEmpty(filter.endDateTime)) {
            filter.endDateTime = filter.endDateTime + " 23:59:59";
        }
        // Only enabled filters are copied into the request.
        if (mEnableKeyword) filter.searchWord = etSearch.getText().toString();
        if (mEnableSupplier) filter.supplierIds = mSupplierIds;
        if (mEnableOperator) filter.operatorIds = mOperatorIds;

        // Later searches reuse the fragment. clearData drops the old rows before onRefresh loads
        // with the new filter.
        if (fragment != null) {
            fragment.setReqFilter(filter);
            fragment.clearData();
            fragment.onRefresh();
        } else if (fragment == null) {
            fragment = ArriveOrderFragment.newInstance();
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            fragment.setListener(new ArriveOrderFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int position, ArrivedOrder order) {
                    Bundle bundle = new Bundle();
                    // These keys are the ones ArriveDetailsActivity reads in initView.
                    bundle.putLong("orderId", order.orderId);
                    bundle.putSerializable("order", order);
                    UIHelper.jumpActivityWithBundle(mActivity, ArriveDetailsActivity.class, bundle);
                }

                @Override
                public void showData(ArrivedOrdersData retData) {
                    // The footer stays hidden until the first non-null result arrives.
                    if (retData != null) {
                        footer.setVisibility(View.VISIBLE);
                        ArrivedStat stat = retData.stat;
                        tvBoxNumber.setText(NumericFormat.formatDouble(stat.boxNumber) + " PKG");
                        tvArrivedBoxNumber.setText(NumericFormat.formatDouble(stat.arrivedBoxNumber) + " PKG");
                    }
                }
            });
        }
    }
}
