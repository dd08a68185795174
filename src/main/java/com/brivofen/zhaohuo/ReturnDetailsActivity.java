/*
 * Shows one return order in detail and lets the user delete it while it is not yet returned. The
 * caller passes an "orderId" long and a serialized ReturnOrder in the Intent; the order's payment
 * date and returned flag fill the status views at once. A ReturnDetailsFragment loads the order's
 * lines using a request filtered by that id, then calls showData with the order's stat so the
 * header, totals, memo and bank block get filled. Back sets RESULT_OK if any line was deleted; a
 * successful order deletion returns RESULT_OK with "deleteAll" set to true.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ReturnOrderDetailsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArrivedDetail;
import com.brivofen.zhaohuo.bean.BankAccount;
import com.brivofen.zhaohuo.bean.ReturnOrder;
import com.brivofen.zhaohuo.bean.ReturnProductSKU;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.fragment.ReturnDetailsFragment;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货单详情
 */
public class ReturnDetailsActivity extends TitleBaseActivity {

    @BindView(R.id.tv_operator)
    TextView tvOperator;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_orderDateTime)
    TextView tvOrderDateTime;
    @BindView(R.id.tv_paymentDate)
    TextView tvPaymentDate;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_detailsCount)
    TextView tvDetailsCount;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.tv_memo)
    TextView tvMemo;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_bankName)
    TextView tvBankName;
    @BindView(R.id.tv_bankAccount)
    TextView tvBankAccount;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    /**
     * Serialized order from the caller; its returned flag picks the status text and colour, the
     * fragment's mode and whether the delete button appears.
     */
    private ReturnOrder mOrder;
    /**
     * Order id from the "orderId" extra, 0 when the extra is absent; the same id drives both
     * loading the lines and deleting the order.
     */
    private long mOrderId;
    /**
     * Set only by the fragment's onDeleteItem callback and read by the back button.
     */
    private boolean mHasDeleteItem; //是否删除了条目

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_details;
    }

    @Override
    public int getTitleId() {
        return R.string.return_order_details;
    }

    @Override
    protected void initView() {
        super.initView();

        // When any line was deleted, RESULT_OK is set before closing so ReturnOrderActivity
        // (request code 3) reloads its list and footer stats.
        if (mLeft != null) {
            mLeft.setOnClickListener(v-> {
                if (mHasDeleteItem) {
                    setResult(RESULT_OK);
                }
                terminate(v);
            });
        }

        Intent intent = getIntent();
        mOrderId = intent.getLongExtra("orderId", 0);
        mOrder = (ReturnOrder) intent.getSerializableExtra("order");
        if (mOrder != null) {
            // An empty payment date leaves the view with whatever text the layout gives it.
            if (!StringUtils.isEmpty(mOrder.paymentDate)) {
                tvPaymentDate.setText(mOrder.paymentDate);
            }
            // Returned orders get the returned text in the normal text colour; orders not yet
            // returned get the not-returned text in orange.
            tvStatus.setText(mOrder.returned ? R.string.returned : R.string.not_return);
            tvStatus.setTextColor(getResources().getColor(mOrder.returned ? R.color.kTextColor : R.color.kOrangeColor));
        }
        // The request carries only the order id, so the fragment loads the lines of this one
        // order.
        ReqArrived reqArrived = new ReqArrived();
        // 1.0设置订单Id
        reqArrived.orderId = mOrderId;

        // 2.0加载数据
        fragment = ReturnDetailsFragment.newInstance(mOrder.returned);
        // The fragment is configured before the transaction is committed, so its settings are in
        // place when it starts loading.
        fragment.setLoadAll(true);
        fragment.setReqFilter(reqArrived);
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        // The listener is set right after add(); the commit does not run at once, so the listener
        // is in place before the fragment's lifecycle runs.
        fragment.setListener(new ReturnDetailsFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ArrivedDetail.Product product) {

            }

            @Override
            public void onDeleteItem(ReturnProductSKU sku) {
                mHasDeleteItem = true;
            }

            @Override
            public void onRefreshStat(int subtractBoxNumber) {

            }

            @Override
            public void showData(ReturnOrderDetailsData.Stat stat) {
                tvOrderNo.setText(stat.orderNo);
                tvOperator.setText(getString(R.string.make_person) + " " + stat.operatorUsername);
                tvOrderDateTime.setText(stat.orderDateTime);
                // The formatted total with the currency name appended is wrapped by
                // HtmlHelper.formatColor and parsed as HTML, so the coloured markup renders in the
                // view.
                tvTotalPrice.setText(Html.fromHtml(HtmlHelper.formatColor(NumericFormat.formatDigitToStr(stat.totalPrice) + stat.currencyName)));
                tvSupplierCount.setText(stat.supplierName);
                tvDetailsCount.setText(getString(R.string.product_style) + " " + NumericFormat.formatDouble(stat.productCount) + getString(R.string.style));
                tvBoxNumber.setText(getString(R.string.return_total_box) + " " + NumericFormat.formatDouble(stat.totalBoxNumber) + " PKG");
                tvTotalNumber.setText(getString(R.string.return_total_unit) + " " + NumericFormat.formatDouble(stat.totalNumber) + " PCS");
                // An empty memo hides the view instead of leaving a blank row.
                if (!StringUtils.isEmpty(stat.memo)) {
                    tvMemo.setVisibility(View.VISIBLE);
                    tvMemo.setText(stat.memo);
                } else {
                    tvMemo.setVisibility(View.GONE);
                }

                // The bank block is shown only when a return account exists; when it is null the
                // block is left as the layout sets it.
                if (stat.returnAccount != null) {
                    findViewById(R.id.ll_bank).setVisibility(View.VISIBLE);
                    BankAccount returnAccount = stat.returnAccount;

                    // The balance shows the same total price and currency as the header.
                    tvBalance.setText(NumericFormat.formatDigitToStr(stat.totalPrice) + stat.currencyName);

                    tvBankName.setText(returnAccount.bankName);
                    tvBankAccount.setText(returnAccount.bankAccount);
                }

                // The currency name is set before onRefreshUI so that the refreshed list lines use
                // it.
                fragment.setCurrencyName(stat.currencyName);
                fragment.onRefreshUI();
            }
        });
        if (mOrder.returned) { //如果已退货,则不可删除
            // With the button gone, a returned order offers no way to delete it.
            mRight.setVisibility(View.GONE);
        } else {
            //退货单的删除
            mRight.setVisibility(View.VISIBLE);
            mRight.setText(R.string.delete_order);
            mRight.setBackgroundResource(R.drawable.selector_red_btn);
            mRight.setTextColor(getResources().getColor(R.color.white));
            mRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion runs only from the dialog's right button; closing the dialog any
                    // other way deletes nothing.
                    final MyDialog dialog = new MyDialog(mActivity);
                    dialog.setLayoutContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                    dialog.setContentTitleMessage("", getString(R.string.confirm_delete));
                    dialog.setIcon(R.mipmap.icon_del);
                    dialog.setRightListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The API takes a list of ids; here it holds just this order.
                            List<Long> orderIds = new ArrayList<>();
                            orderIds.add(mOrderId);
                            // The call is added to mRxManager, which keeps it alongside the
                            // activity's other requests, and a "submitting" dialog shows while it
                            // runs.
                            mRxManager.add(ContainerApi.getInstance().deleteReturnOrders(orderIds)
                                    .compose(RxSchedulers.ioTransformer())
                                    .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {
                                        @Override
                                        protected void _onError(String message) {
                                            // Failures of the call are shown as an alert with the
                                            // app error code and the message.
                                            showAlert(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                        }

                                        @Override
                                        protected void _onNext(ResData<SimpleData> data, int position) {
                                            // Success needs error code 0 and at least one deleted
                                            // record; "deleteAll" tells the list screen to drop
                                            // the row at its saved position instead of reloading.
                                            if (data != null && data.error.code == 0 && data.data.count > 0) {
                                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                                                Intent intent = new Intent();
                                                intent.putExtra("deleteAll", true);
                                                setResult(RESULT_OK, intent);
                                                terminate(null);
                                            } else {
                                                // A zero error code with a count of 0 means nothing
                                                // was deleted, so the message becomes "count=0"
                                                // followed by the access-denied text before the
                                                // alert.
                                                if (data.error.code == 0) {
                                                    data.error.message = "count=" + data.data.count + getString(R.string.access_denied);
                                                }
                                                showAlert(data.error);
                                            }
                                        }
                                    })
                            );
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    /**
     * Created in initView and used by both the listener and showData; it is cleared in onDestroy.
     */
    private ReturnDetailsFragment fragment;

    @Override
    protected void onDestroy() {
        // Dropping the reference before super.onDestroy keeps the activity from holding the
        // fragment once it is destroyed.
        fragment = null;
        super.onDestroy();
    }

}
