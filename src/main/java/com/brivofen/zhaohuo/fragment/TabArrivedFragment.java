/*
 * Shows purchased and received totals for arrived orders, in boxes (PKG) and units (PCS), as
 * thousand-separated text and as two progress bars of received over purchased. initView wires two
 * tiles that open order screens and swipe-to-refresh, then loads once. lazyFetchData is empty, so
 * data loads only when the view is set up and on each pull. Each load sends an empty ReqArrived to
 * the backend on the io transformer. The subscription is held in mRxManager, and the result fills
 * the labels and bars.
 */
package com.brivofen.zhaohuo.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.ArriveOrderActivity;
import com.brivofen.zhaohuo.OrdersActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.bean.ArrivedStat;

public class TabArrivedFragment extends BaseFragment {

    @BindView(R.id.rl_cart1)
    RelativeLayout rlCart1;
    @BindView(R.id.rl_cart2)
    RelativeLayout rlCart2;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.tv_arrivedTotalNumber)
    TextView tvArrivedTotalNumber;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.progressBar1)
    ProgressBar progressBar1;

    public static TabArrivedFragment newInstance() {
        return new TabArrivedFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_arrived;
    }

    @Override
    protected void initView() {
        rlCart1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Opens OrdersActivity with "from" set to 1 in the bundle.
                bundle.putInt("from", 1);
                UIHelper.jumpActivityWithBundle(getActivity(),
                        OrdersActivity.class, bundle);
            }
        });

        rlCart2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.jumpActivity(getActivity(), ArriveOrderActivity.class);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrdersStat();
            }
        });

        // First load runs right away, without waiting for a pull gesture.
        getOrdersStat();
    }

    @Override
    protected void lazyFetchData() {

    }

    private void getOrdersStat() {
        ReqArrived reqArrived = new ReqArrived();
        mRxManager.add(KftBackendApi.getInstance().listArrivedOrders(reqArrived)
                .compose(RxSchedulers.<ResData<ArrivedOrdersData>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<ArrivedOrdersData>>(getActivity(), false) {
                    @Override
                    protected void _onNext(ResData<ArrivedOrdersData> resData, int action) {
                        // Stops the pull spinner for any response that reaches _onNext, whether it
                        // succeeded or failed.
                        swipeRefreshLayout.setRefreshing(false);

                        // A non-zero error code sends the server message to _onError, which shows
                        // it as a toast.
                        if (resData != null && resData.error.code == 0) {
                            ArrivedStat stat = resData.data.stat;
                            tvBoxNumber.setText(getString(R.string.purchase_box) + " "
                                    + NumericFormat.addThousandSeparator(NumericFormat.formatDouble(stat.boxNumber)) + " PKG");
                            tvTotalNumber.setText(getString(R.string.purchase_unit) + " "
                                    + NumericFormat.addThousandSeparator(NumericFormat.formatDouble(stat.totalNumber)) + " PCS");
                            tvArrivedBoxNumber.setText(getString(R.string.receive_box) + " "
                                    + NumericFormat.addThousandSeparator(NumericFormat.formatDouble(stat.arrivedBoxNumber)) + " PKG");
                            tvArrivedTotalNumber.setText(getString(R.string.receive_unit) + " "
                                    + NumericFormat.addThousandSeparator(NumericFormat.formatDouble(stat.arrivedTotalNumber)) + " PCS");

                            // Doubles are cut to int for the bars, e.g. 120.0 boxes purchased and
                            // 45.5 received give max 120 and progress 45.
                            progressBar.setMax((int) stat.boxNumber);
                            progressBar.setProgress((int) stat.arrivedBoxNumber);
                            progressBar1.setMax((int) stat.totalNumber);
                            progressBar1.setProgress((int) stat.arrivedTotalNumber);

                            // The same yellow drawable is applied to both bars after each
                            // successful load.
                            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_yellow));
                            progressBar1.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_yellow));
                        } else {
                            _onError(resData.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.getInstance().showToast(getActivity(), message, true);
                    }
                }));
    }

}
