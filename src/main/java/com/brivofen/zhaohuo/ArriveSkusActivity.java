/*
 * Lets the user count arrivals for the SKUs of one purchase order and submit them as an arrival
 * cart. initView reads the order id and currency from the intent, hosts an ArriveSkusFragment in
 * the container and listens to it: showData keeps the latest order data and refreshStat recomputes
 * the summary shown in tvSum. The select-all row switches the fragment into arrive-all mode and
 * reloads it. Submit asks for confirmation, builds the cart with CartHelper from the fragment's
 * rows, broadcasts a refresh, returns RESULT_OK and closes. Submitting relies on showData having
 * delivered mData first, because the submit step writes mData.list.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.bean.PurStat;
import com.brivofen.api.data.PurOrderDetailsData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArriveCartInfo;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ArriveSkusFragment;
import com.brivofen.zhaohuo.utils.CartHelper;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

//选择sku到货
public class ArriveSkusActivity extends TitleBaseActivity {

    /**
     * Shared by the click handlers and by the Rx chains, which read its rows through getData().
     */
    ArriveSkusFragment fragment;

    @BindView(R.id.check_all)
    LinearLayout checkAll;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_sum)
    TextView tvSum;

    private long mOrderId;
    private PurOrderDetailsData mData;
    /**
     * Only passed to getArrivedCart2; the fragment itself is configured with PurType.ORDER
     * instead.
     */
    private int mPurType = PurType.ARRIVED_ORDER.getValue();
    /**
     * Stays 0 until the first submit, where a value of 0 or less is replaced by the application's
     * business id.
     */
    private int mBusinessId;
    private ArriveCartInfo mArriveCartInfo;
    private PurStat mStat;
    /**
     * The "¥" default only survives when there is no intent; otherwise getStringExtra replaces it,
     * with null if the extra is absent.
     */
    private String mCurrencyName = "¥";

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_skus;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive_all_product;
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        if (intent != null) {
            // A missing "orderId" extra gives order id 0.
            mOrderId = intent.getLongExtra("orderId", 0);
            mCurrencyName = intent.getStringExtra("currencyName");
        }

        // The fragment is fully configured before the transaction is committed, so its settings
        // are in place when it first loads.
        fragment = ArriveSkusFragment.newInstance();
        fragment.setOrderId(mOrderId);
        fragment.setPurType(PurType.ORDER.getValue());
        fragment.setSize(99999);
        fragment.setArriveAll(false);
        fragment.setListener(new ArriveSkusFragment.OnItemClickListener() {
            @Override
            public void showData(PurOrderDetailsData data) {
                // Keeps the order data so submit can attach the fragment's current rows to it.
                mData = data;
            }

            @Override
            public void refreshStat() {
                // Called by the fragment whenever the counted numbers change, so the summary stays
                // current.
                calcStat();
            }

        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only switching the check on acts; switching it off just clears the icon and
                // leaves the fragment in arrive-all mode.
                ivCheck.setSelected(!ivCheck.isSelected());
                if (ivCheck.isSelected()) {
                    fragment.setArriveAll(true);
                    // Reloads the fragment so its rows reflect arrive-all mode.
                    fragment.onRefresh();
                    ToastUtil.getInstance().showToast(mActivity, "已选全部到货", true);
                }
            }
        });


        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyConfirmDialog.showDialog(mActivity, "", getString(R.string.confirm_submit), new MyConfirmDialog.Callback() {
                    @Override
                    public void callBack() {
                        // The emitted string is ignored; it only starts a chain so the cart is
                        // built inside the stream composed with ioTransformer.
                        mRxManager.add(Observable.just("details")
                                .map(new Func1<String, ArriveCartInfo>() {
                                    @Override
                                    public ArriveCartInfo call(String s) {
                                        if (mBusinessId <= 0) {
                                            mBusinessId = KFTApplication.getInstance().getBusinessId();
                                        }

                                        List<PurOrderDetail> details = fragment.getData();//返回所有数据
                                        CartHelper cartHelper = new CartHelper();
                                        // All of the fragment's rows, with their edited counts,
                                        // replace the list before the cart is built from the order
                                        // data.
                                        mData.list = details;
                                        mArriveCartInfo = cartHelper.getArrivedCart2(mData, mBusinessId, mOrderId, mPurType);
                                        return mArriveCartInfo;
                                    }
                                })
                                .compose(RxSchedulers.ioTransformer())
                                .subscribe(new DialogSubscriber<ArriveCartInfo>(mActivity, getString(R.string.submitting)) {
                                    @Override
                                    protected void _onNext(ArriveCartInfo arriveCartInfo, int code) {
                                        if (arriveCartInfo != null) {
                                            // The toast shows the cart's total box count, for
                                            // example 12.5 as the formatted number followed by "
                                            // PKG".
                                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.arrive) + NumericFormat.formatDouble(arriveCartInfo.totalBoxNumber) + " PKG");

                                        }
                                        // Other screens listening for this action reload the
                                        // arrived cart; the caller then sees RESULT_OK as this
                                        // activity finishes.
                                        Intent intent = new Intent("kft.act.refresh.arrivedCart");
                                        sendBroadcast(intent);
                                        setResult(RESULT_OK);
                                        terminate(null);
                                    }

                                    @Override
                                    protected void _onError(String message) {

                                    }
                                }));
                    }
                });
            }
        });
    }

    /**
     * Recomputes the summary from every fragment row: total sums checkNumber over all rows, count
     * counts rows with checkNumber above 0, and productCount counts distinct productIds among
     * those rows. Example: rows (product 7, 2.0), (product 7, 1.5), (product 9, 0) give total 3.5,
     * count 2 and productCount 1.
     */
    private void calcStat() {

        mRxManager.add(Observable.just("calc")
                .map(new Func1<String, PurStat>() {
                    @Override
                    public PurStat call(String s) {
                        PurStat st = new PurStat();

                        List<PurOrderDetail> details = fragment.getData();
                        double total = 0;
                        int count = 0;
                        // Collecting productIds in a set makes repeated products count once.
                        Set<Long> skus = new HashSet<>();
                        for (PurOrderDetail d : details) {
                            // Every row adds to the total, including rows of 0 or below, while
                            // only positive rows count towards the specification and product
                            // figures.
                            total += d.checkNumber;//本次到货箱数
                            if (d.checkNumber > 0) {
                                count++;

                                if (!skus.contains(d.productId)) {
                                    skus.add(d.productId);
                                }
                            }
                        }

                        st.totalBoxNumber = total;
                        st.count = count;
                        st.productCount = skus.size();
                        return st;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<PurStat>(mActivity) {
                    @Override
                    protected void _onNext(PurStat purStat, int code) {
                        String c0 = NumericFormat.formatDouble(purStat.productCount);
                        String c1 = NumericFormat.formatDouble(purStat.count);
                        String c2 = NumericFormat.formatDouble(purStat.totalBoxNumber) + " PKG";
                        // Builds two lines, product count and specification count, then the total
                        // in PKG, with the count and total colored through HtmlHelper and rendered
                        // by Html.fromHtml.
                        String str1 = "共" + c0 + "款，" + com.brivofen.zhaohuo.utils.HtmlHelper.formatColor(c1) + "个规格";
                        String str2 = str1 + "<br/>合计清点" + com.brivofen.zhaohuo.utils.HtmlHelper.formatColor(c2);
                        tvSum.setText(Html.fromHtml(str2));
                    }

                    @Override
                    protected void _onError(String message) {

                    }
                }));
    }
}
