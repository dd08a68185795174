/*
 * Shows one product of a purchase order and lets the user add or edit its colour, size and
 * box-count lines. initView reads the order id, product id, currency, delete flag, purchase type
 * and serialized product from the Intent and fills the header. afterViewInit then hosts an
 * OrderProductSkuFragment configured with those same values; its callbacks either refresh the
 * header totals or open the edit sheet. The sheet's button builds a ReqPurchase and sends it to
 * one of four backend calls, chosen by mEnableDel, mPurType and whether the line has an sid; on
 * success the sheet is dismissed and the fragment reloaded. The share icon exports the fragment's
 * current lines to an .xlsx file and offers it to a share chooser.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.PurStat;
import com.brivofen.api.req.ReqPurchase;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.tbl.PurOrderProduct;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ExcelResult;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.OrderProductSkuFragment;
import com.brivofen.zhaohuo.utils.PoiExportPurOrder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description:采购单商品SKU信息
 */

public class OrderDetailsActivity extends TitleBaseActivity {
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_unitPrice)
    TextView tvUnitPrice;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.btn_addColor)
    TextView btnAddColor;
    @BindView(R.id.rl_panel)
    RelativeLayout rlPanel;
    @BindView(R.id.tv_del)
    TextView tvDel;

    /**
     * Sheet most recently opened by showBottomSheet; request callbacks dismiss this reference on
     * success, so opening a newer sheet replaces what they close.
     */
    private BottomSheetDialog bsd;
    /**
     * Stays 0 when the Intent lacks the extra; passed to the fragment and used by both create
     * calls.
     */
    private long mOrderId;
    private long mProductId;
    private String mCurrencyName;
    /**
     * False hides the add and delete controls, tells the fragment to hide deletion, and routes
     * every submit to the pre-purchase calls.
     */
    private boolean mEnableDel = true;
    /**
     * Header product read from the Intent; refreshStat overwrites its totals, so it is the state
     * shared between the fragment's statistics and the header.
     */
    private PurOrderProduct mPurProduct;
    /**
     * Created in afterViewInit; share and every request callback read it, so they rely on
     * afterViewInit having run first.
     */
    private OrderProductSkuFragment fragment2;
    /**
     * Compared with PurType.ORDER's value to choose order or pre-purchase requests; 0 when the
     * extra is absent.
     */
    private int mPurType;
    private boolean showSingleProduct = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        ivRight.setImageResource(R.mipmap.icon_nav_share);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        // Extras are read only here; without an Intent the ids stay 0, mEnableDel stays true and
        // mPurProduct stays null.
        Intent intent = getIntent();
        if (intent != null) {
            mOrderId = intent.getLongExtra("orderId", 0L);
            mProductId = intent.getLongExtra("productId", 0L);
            mCurrencyName = intent.getStringExtra("currencyName");
            mEnableDel = intent.getBooleanExtra("enableDel", true);
            mPurType = intent.getIntExtra("purType", 0);
            mPurProduct = (PurOrderProduct) intent.getSerializableExtra("orderProduct");
        }
        mTitle.setText("单品采购信息");
        if (!mEnableDel) {
            btnAddColor.setVisibility(View.GONE);
            tvDel.setVisibility(View.GONE);
        }
        // Both panels start hidden and are shown only when showSingleProduct is set, which also
        // fills the header from mPurProduct.
        rlPanel.setVisibility(View.GONE);
        rlInfo.setVisibility(View.GONE);
        if (showSingleProduct) {
            rlInfo.setVisibility(View.VISIBLE);
            rlPanel.setVisibility(View.VISIBLE);
            setProductInfo();
        }
    }

    @Override
    protected void afterViewInit() {

        // Runs after initView, so the ids, type, currency and flag read from the Intent are
        // already set when handed to the fragment.
        fragment2 = OrderProductSkuFragment.newInstance();
        fragment2.setOrderIdAndProductId(mOrderId, mProductId);
        fragment2.setPurType(mPurType);
        fragment2.setCurrencyName(mCurrencyName);
        fragment2.showDel(mEnableDel);
        fragment2.setListener(new OrderProductSkuFragment.OnItemClickListener() {
            @Override
            public void delSuccess(double deletedBoxCount) {
                fragment2.onRefresh();
            }

            @Override
            public void onItemClick(int type, PurOrderDetail orderDetail) {
                showBottomSheet(orderDetail);
            }

            @Override
            public void refreshStat(PurStat stat) {
                // Copies the four totals onto the header product and redraws it, keeping the
                // header in step with the fragment's latest statistics.
                mPurProduct.totalBoxNumber = stat.totalBoxNumber;
                mPurProduct.totalNumber = stat.totalNumber;
                mPurProduct.totalPrice = stat.totalPrice;
                mPurProduct.totalTaxPrice = stat.totalTaxPrice;
                setProductInfo();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment2).commit();
    }

    /**
     * Returns without drawing when no product was passed. The image loads only when one exists,
     * using the placeholder while loading and on error. The price line shows totalPrice, not a
     * unit price: NumericFormat formats it with thousand separators, then the currency name is
     * appended in parentheses.
     */
    private void setProductInfo() {
        if (mPurProduct == null) {
            return;
        }
        if (mPurProduct.image != null) {
            Glide.with((Activity) mActivity).load(mPurProduct.image.thumbnailUrl).asBitmap()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(ivImage);
        }
        tvProTitle.setText(mPurProduct.title);
        tvUnitPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(mPurProduct.totalPrice))
                + "(" + mCurrencyName + ")");
    }

    /**
     * 导出 | 分享
     */
    private void share() {
        try {
            // Observable.just with a dummy value lets the export run inside map, under whatever
            // scheduling RxSchedulers.ioTransformer applies, while DialogSubscriber shows a
            // progress message.
            mRxManager.add(Observable.just("export")
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // The name is stamped to the second, so it is ord_ followed by 14
                            // digits and .xlsx; two exports in the same second get the same name.
                            String name = "ord_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx";
                            // Exports whatever lines the fragment holds at the moment the map
                            // runs.
                            List<PurOrderDetail> skuList = fragment2.getData();
                            ExcelResult result = null;
                            try {
                                PoiExportPurOrder poi = new PoiExportPurOrder();
                                // An IOException leaves result null, so the chain emits null and
                                // _onNext shows the export error toast.
                                result = poi.exportXLSX2(mActivity, "", skuList, name, "sheet1");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            return result == null ? null : result.path;
                        }
                    })
                    .compose(RxSchedulers.<String>ioTransformer())
                    .subscribe(new DialogSubscriber<String>
                            (mActivity, "正在导出...") {
                        @Override
                        protected void _onNext(String path, int totalPage) {
                            // Covers both a null path and an empty one.
                            if (StringUtils.isEmpty(path)) {
                                ToastUtil.getInstance().showToast(mActivity, "导出异常");
                                return;
                            }
                            final File file = new File(path);
                            // When the file is missing nothing is shown.
                            if (file.exists()) {
                                Uri shareUri;
                                // From API 24 a file URI cannot be handed to other apps, so a
                                // FileProvider content URI is used; its authority, package name
                                // plus .fileProvider, must match the provider declared for the
                                // app.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    shareUri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                                } else {
                                    shareUri = Uri.fromFile(file);
                                }

                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                                // A wildcard MIME type lets any app that accepts a stream appear
                                // in the chooser.
                                shareIntent.setType("*/*");
                                startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1001);
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    }));
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, "导出失败");
            e.printStackTrace();
        }

    }


    /**
     * 点击“颜色规格”按钮弹出新增添加和修改的弹窗
     */
    @OnClick(R.id.btn_addColor)
    public void addPurchase(View v) {
        // Passes a new detail so the sheet opens in add mode, provided a new detail's sid is not
        // above 0.
        PurOrderDetail purOrderDetail = new PurOrderDetail();
        showBottomSheet(purOrderDetail);
    }


    /**
     * Inflates a new sheet on each call and stores it in bsd. An sid above 0 marks an existing
     * line: its colour, size and box count prefill the inputs and the button reads as update;
     * otherwise the inputs start empty. The sheet stays open until a request succeeds or the close
     * icon is tapped.
     */
    private void showBottomSheet(final PurOrderDetail purOrderDetail) {
        View view = View.inflate(mActivity, R.layout.bottom_sheet_purchase, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(view);
        // Clears the design library's sheet container background so the inflated layout's own
        // background shows.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();
        view.findViewById(R.id.iv_close).setOnClickListener(view3 -> bsd.dismiss());

        final ClearEditText etColor = view.findViewById(R.id.et_color);
        final ClearEditText etSize = view.findViewById(R.id.et_size);
        final ClearEditText etBoxNumber = view.findViewById(R.id.et_boxNumber);
        etColor.findFocus();

        TextView tvBtn = view.findViewById(R.id.btn);
        if (purOrderDetail.sid > 0) {
            etColor.setText(purOrderDetail.color);
            etSize.setText(purOrderDetail.size);
            etBoxNumber.setText(purOrderDetail.boxNumber + "");
            tvBtn.setText("更新");
        } else {
            tvBtn.setText("新增");
        }

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReqPurchase req = new ReqPurchase();
                req.productId = mProductId;
                req.color = etColor.getText().toString();
                req.size = etSize.getText().toString();
                String strBoxNumber = etBoxNumber.getText().toString();
                // An empty box field is treated as 0, which the next check rejects.
                strBoxNumber = StringUtils.isEmpty(strBoxNumber) ? "0" : strBoxNumber;
                req.boxNumber = Double.parseDouble(strBoxNumber);
                // Zero or negative counts such as 0 or -1.5 keep the sheet open and focus the box
                // field; fractional counts such as 0.5 pass.
                if (req.boxNumber <= 0f) {
                    showToast("请输入箱数");
                    etBoxNumber.setSelected(true);
                    etBoxNumber.requestFocus();
                    return;
                }
                // Checked after validation, so an invalid form is reported before a missing
                // network.
                if (!NetUtil.isNetworkAvailable(mActivity)) {
                    showNoNetwork();
                    return;
                }
                // Editable ORDER-type purchases use the order endpoints; everything else,
                // including any edit made while mEnableDel is false, uses the pre-purchase
                // endpoints. Within each branch an sid above 0 updates that line, otherwise a new
                // line is created under mOrderId.
                if (mEnableDel && mPurType == PurType.ORDER.getValue()) {
                    if (purOrderDetail.sid > 0) {
                        //更新
                        putPurchase(purOrderDetail.sid, req);
                    } else {
                        addPurchase(req);

                    }
                } else {
                    if (purOrderDetail.sid > 0) {
                        //更新
                        putPrePurchase(purOrderDetail.sid, req);
                    } else {
                        addPrePurchase(req);
                    }
                }

            }
        });

    }

    /**
     * 添加 purchase
     */
    private void addPurchase(ReqPurchase req) {
        // The create endpoint takes a list, so the single request is wrapped in one.
        List<ReqPurchase> reqs = new ArrayList<>();
        reqs.add(req);
        mRxManager.add(KftBackendApi.getInstance().createPurchaseDetails(
                mOrderId, reqs)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(Object object, int totalPage) {
                        ResData res = (ResData) object;
                        // Error code 0 means success: the sheet closes and the fragment reloads,
                        // which in turn updates the header through refreshStat. Any other code is
                        // passed to _onError so the server message appears in an alert and the
                        // sheet stays open.
                        if (res.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(res.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));

    }

    /**
     * Updates the line identified by purchaseId; unlike the create call, no order id is sent.
     */
    private void putPurchase(long purchaseId, ReqPurchase req) {
        mRxManager.add(KftBackendApi.getInstance().updatePurchaseDetail(req, purchaseId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(Object object, int totalPage) {
                        ResData res = (ResData) object;
                        if (res.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(res.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }


    /**
     * 添加预采购的 purchase
     */
    private void addPrePurchase(ReqPurchase req) {
        // Same flow and outcome handling as addPurchase, sent to the pre-purchase create endpoint.
        List<ReqPurchase> reqs = new ArrayList<>();
        reqs.add(req);
        mRxManager.add(KftBackendApi.getInstance().createPrePurchaseDetails(mOrderId, reqs)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(Object object, int totalPage) {
                        ResData res = (ResData) object;
                        if (res.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(res.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));

    }

    /**
     * 修改预采购的 purchase
     */
    private void putPrePurchase(long purchaseId, ReqPurchase req) {
        // Same outcome handling as putPurchase, sent to the pre-purchase update endpoint.
        mRxManager.add(KftBackendApi.getInstance().updatePrePurchaseDetail(req, purchaseId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onNext(Object object, int totalPage) {
                        ResData res = (ResData) object;
                        if (res.error.code == 0) {
                            showToast(R.string.success);
                            bsd.dismiss();
                            fragment2.onRefresh();
                        } else {
                            _onError(res.error.message);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        showAlert(message);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Drops the fragment, product and view references before the base class tears down.
        fragment2 = null;
        mPurProduct = null;
        tvProTitle = null;
        tvTotalBoxNumber = null;
        tvUnitPrice = null;
        tvDel = null;
        ivImage = null;
        super.onDestroy();
    }
}
