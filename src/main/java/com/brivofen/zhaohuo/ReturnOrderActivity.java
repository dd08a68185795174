/*
 * Lists return orders under a filter of search word, date range, suppliers, operators and a
 * three-tab returned status. search builds a ReqArrived from the current filter views and either
 * creates the ReturnOrdersFragment or reloads it. getStat sends the same filter with stat set to
 * fill the footer totals. Tapping an order opens ReturnDetailsActivity with request code 3, and
 * its result either removes that row or reloads the list and stats. On every resume a dot shows
 * when the local store holds return-order detail records.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ReturnOrdersFragment;

import java.util.ArrayList;
import java.util.List;

public class ReturnOrderActivity extends BaseFilterActivity {

    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.footer)
    LinearLayout footer;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.iv_dian)
    ImageView ivDian;

    /**
     * Sent as req.returned; it starts at 2 (the "all" tab) and is replaced by the tapped tab's
     * obj1 value.
     */
    private int mReturned;
    private ReturnOrdersFragment fragment;
    private TabAdapter adapter;
    /**
     * List position of the last opened order, used to remove that row when details reports
     * "deleteAll".
     */
    private int mSelectPosition;

    /**
     * Builds a fresh request from the current views each time, so the list and the stats always
     * use the same filter.
     */
    private ReqArrived getReq() {
        ReqArrived req = new ReqArrived();
        req.returned = mReturned;
        req.searchWord = etSearch.getText().toString();
        req.startDateTime = tvStartDateTime.getText().toString();
        req.endDateTime = tvEndDateTime.getText().toString();
        // Dates are widened to whole days: a start text D becomes "D 00:00:00" and an end text D
        // becomes "D 23:59:59", so the end day is included; empty fields stay empty.
        if (!StringUtils.isEmpty(req.startDateTime)) {
            req.startDateTime += " 00:00:00";
        }
        if (!StringUtils.isEmpty(req.endDateTime)) {
            req.endDateTime += " 23:59:59";
        }
        // Supplier and operator ids are sent only when their filters are enabled, which initView
        // does for both.
        if (mEnableSupplier) {
            req.supplierIds = mSupplierIds;
        }
        if (mEnableOperator) {
            req.operatorIds = mOperatorIds;
        }
        return req;
    }

    private void getStat() {
        ReqArrived req = getReq();
        // The same endpoint is asked for totals instead of rows, and the reply is read as
        // ArrivedStat.
        req.stat = true;
        mRxManager.add(ContainerApi.getInstance().getReturnOrders(req)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<ArrivedStat>>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(ResData<ArrivedStat> data, int position) {
                        if (data != null) {
                            // The footer shows supplier count, total boxes in PKG, and product
                            // count in the view bound as tvArrivedBoxNumber.
                            tvSupplierCount.setText(data.data.supplierCount + " 个");
                            tvBoxNumber.setText(NumericFormat.formatDouble(data.data.totalBoxNumber) + " PKG");
                            tvArrivedBoxNumber.setText(data.data.productCount + " 款");
                        }
                    }
                })
        );
    }

    private void refreshReturnCount() {
        try {
            // The count is cast from long to int; any exception leaves the dot's visibility
            // unchanged.
            int count = (int) DaoHelper.getInstance().getPurDetailCount(PurType.RETURN_ORDER.getValue());
            ivDian.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } catch (Exception e) {

        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_return_order;
    }

    @Override
    public int getTitleId() {
        return R.string.return_order;
    }

    @Override
    protected void initView() {
        // Turning these on makes getReq include the chosen supplier and operator ids.
        mEnableSupplier = true;
        mEnableOperator = true;
        super.initView();

        tvProductTip.setText(R.string.return_order_no);
        tvDateTip.setText(R.string.return_date);
        etSearch.setHint(R.string.return_order_no);

        // This value serves the first search, before any tab has been tapped.
        mReturned = 2;
        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean(getString(R.string.all), 0, 0, 2, 0));
        list.add(new TabBean(getString(R.string.not_return), 0, 0, 0, 0));
        list.add(new TabBean(getString(R.string.returned), 0, 1, 1, 0));
        adapter = new TabAdapter(mActivity, list);
        rvTab.setAdapter(adapter);
        // Three columns keep the three tabs in a single row.
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        rvTab.setLayoutManager(manager);
        // A tab tap changes only the status filter and reruns search; getStat is not called, so
        // the footer keeps its earlier totals.
        adapter.setOnItemClickListener((position, bean) -> {
            adapter.setSelectPos(position);
            mReturned = (Integer) bean.obj1;
            search();
        });


        // The first call creates and adds the fragment.
        search();

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.jumpActivity(mActivity, ReturnCartActivity.class);
            }
        });
        // Stats are loaded once here and reloaded only from onActivityResult.
        getStat();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches the one used when opening details; "deleteAll" removes the row at
        // mSelectPosition, while any other OK result reloads the list and footer.
        if (resultCode == RESULT_OK && requestCode == 3) {
            if (fragment != null) {
                if (data != null && data.getBooleanExtra("deleteAll", false)) {
                    fragment.remove(mSelectPosition, true);
                } else {
                    fragment.onRefresh();
                    getStat();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the dot follows changes made on other screens such as the
        // return cart.
        refreshReturnCount();
    }

    @Override
    public void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        ReqArrived req = getReq();
        if (fragment != null) {
            fragment.setReqFilter(req);
            fragment.clearData();
            fragment.onRefresh();
        } else {
            fragment = ReturnOrdersFragment.newInstance();
            fragment.setReqFilter(req);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
            // The listener saves the position and passes both the id and the whole order, which
            // details needs for its status and delete button.
            fragment.setListener((position, order) -> {
                mSelectPosition = position;
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", order.id);
                bundle.putSerializable("order", order);
                UIHelper.jumpActivityWithBundleForResult(mActivity, ReturnDetailsActivity.class, bundle, 3);
            });
        }
    }

}
