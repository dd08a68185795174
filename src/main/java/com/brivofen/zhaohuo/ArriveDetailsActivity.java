/*
 * Shows the lines of one arrival order. It reads the order id and order object from the launching
 * intent and hosts a list fragment that loads the lines for that id. The fragment reports
 * statistics back through its listener, and the header summary is filled from them. Each line can
 * be deleted after a confirmation dialog, or have its box count edited in a bottom sheet. Both
 * actions call the backend, show a "submitting" dialog and, when the error code is 0, show a
 * success toast and make the fragment reload. The fragment and the current bottom sheet are kept
 * in fields so those callbacks can reach them.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ArrivedOrderDetailsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArrivedDetail;
import com.brivofen.zhaohuo.bean.ArrivedOrder;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.fragment.ArriveDetailsFragment;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

//到货单明细
public class ArriveDetailsActivity extends TitleBaseActivity {
    /**
     * Order id taken from the "orderId" extra. It is used for the fragment's filter and for delete
     * requests.
     */
    private long mOrderId;
    /**
     * May be null when the "order" extra is missing. showData only fills operator and date when it
     * is set.
     */
    private ArrivedOrder mOrder;
    private ArriveDetailsFragment fragment;
    /**
     * Currency suffix for the total price. It is recomputed on every showData call.
     */
    private String mCurrencyName;
    @BindView(R.id.tv_operator)
    TextView tvOperator;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_orderDateTime)
    TextView tvOrderDateTime;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_detailsCount)
    TextView tvDetailsCount;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;


    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_details;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive_order;
    }


    @Override
    protected void initView() {
        super.initView();
        // INVISIBLE hides the right title icon but keeps its layout space.
        ivRight.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // A missing extra gives 0.
        mOrderId = intent.getLongExtra("orderId", 0l);
        mOrder = (ArrivedOrder) intent.getSerializableExtra("order");

        // The detail list is filtered only by this order's id. The filter and flags are set before
        // the fragment is added.
        ReqComment filter = new ReqComment();
        filter.orderId = mOrderId;
        fragment = ArriveDetailsFragment.newInstance();
        fragment.setReqFilter(filter);
        fragment.setLoadAll(true);
        fragment.setUserVisibleHint(true);
        // commitAllowingStateLoss does not throw if the activity's state was already saved. The
        // cost is that the add can be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
        fragment.setListener(new ArriveDetailsFragment.OnItemClickListener() {
            @Override
            public void onRefreshStat(int position) {

            }

            @Override
            public void onDelete(int position, final ArrivedDetail.SKU sku) {
                // The delete request is only sent from the dialog's right button, so nothing is
                // removed without confirmation.
                MyDialog dialog = new MyDialog(mActivity);
                dialog.setLayoutContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                dialog.setContentTitleMessage("", mActivity.getString(R.string.confirm_delete));
                dialog.setIcon(R.mipmap.icon_del);
                dialog.setRightListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The delete endpoint takes a list of ids. A one-element list removes just
                        // this SKU from order mOrderId.
                        List<Long> ids_list = new ArrayList<>();
                        ids_list.add(sku.id);
                        mRxManager.add(KftBackendApi.getInstance().deleteArrivedDetails(mOrderId, ids_list)
                                .compose(RxSchedulers.<ResData<SimpleData>>ioTransformer())
                                .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {
                                    @Override
                                    protected void _onError(String message) {
                                        // Failures with no server response are wrapped under
                                        // APP_ERR_CODE so they appear through the same alert as
                                        // server errors.
                                        ErrData err = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                        showAlert(err);
                                    }

                                    @Override
                                    protected void _onNext(ResData<SimpleData> retData, int position) {
                                        // Code 0 means success. The fragment then reloads so the
                                        // list and the header statistics both show the removal.
                                        // Any other code shows the server's error object.
                                        if (retData.error.code == 0) {
                                            ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                                            fragment.onRefresh();
                                        } else {
                                            showAlert(retData.error);
                                        }
                                    }
                                }));
                    }
                });
                dialog.show();
            }

            @Override
            public void onEdit(int position, ArrivedDetail.Product product, final ArrivedDetail.SKU sku) {
                // Editing goes through the bottom sheet. It uses the same refresh-on-success path
                // as delete.
                showBottomDialog(position, product, sku);
            }

            @Override
            public void showData(ArrivedOrderDetailsData.ArrivedStat stat) {
                // Operator and date come from the order object passed in the intent, not from
                // stat.
                if (mOrder != null) {
                    tvOperator.setText(mOrder.operatorUsername);
                    tvOrderDateTime.setText(mOrder.orderDateTime);
                }
                // Uses the default currency unless the first currency entry has a non-empty name.
                // With an empty list, or a first entry with an empty name, the suffix is
                // DEF_CURRENCY_NAME. Entries after the first are ignored.
                mCurrencyName = KFTConst.DEF_CURRENCY_NAME;
                if (!ListUtils.isEmpty(stat.currency) && !StringUtils.isEmpty(stat.currency.get(0).name)) {
                    mCurrencyName = stat.currency.get(0).name;
                }

                tvOrderNo.setText(stat.orderNo);
                // The total is formatted to a digit string, given thousand separators and suffixed
                // with the currency. The whole string is then coloured by HtmlHelper and parsed
                // with Html.fromHtml.
                tvTotalPrice.setText(Html.fromHtml(HtmlHelper.formatColor(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(stat.totalPrice)) + mCurrencyName)));
                tvSupplierCount.setText(getString(R.string.supplier) + " " + NumericFormat.formatDouble(stat.supplierCount));
                tvDetailsCount.setText(NumericFormat.formatDouble(stat.productCount) + getString(R.string.style));
                // Only the number and its "PKG" / "PCS" unit are coloured. The label before them
                // stays plain.
                tvBoxNumber.setText(Html.fromHtml(getString(R.string.total_box) + " " + HtmlHelper.formatColor(NumericFormat.formatDouble(stat.totalBoxNumber) + " PKG")));
                tvTotalNumber.setText(Html.fromHtml(getString(R.string.total_unit) + " " + HtmlHelper.formatColor(NumericFormat.formatDouble(stat.totalNumber) + " PCS")));

            }

            @Override
            public void onItemClick(int position, ArrivedDetail.Product product) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        fragment = null;
        super.onDestroy();
    }

    /**
     * The bottom sheet currently shown, if any. It is kept so a new sheet replaces the old one and
     * the submit callback can dismiss it.
     */
    private BottomSheetDialog bsd;

    private void showBottomDialog(int position, final ArrivedDetail.Product mProduct, final ArrivedDetail.SKU sku) {
        // Dismissing the previous sheet first keeps at most one edit sheet on screen.
        if (bsd != null) {
            bsd.dismiss();
            bsd = null;
        }
        View contentView = View.inflate(mActivity, R.layout.bottom_sheet_arrive_detail, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(contentView);
        // Makes the sheet's container background transparent so the inflated layout supplies the
        // visible background.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();

        View iv_close = contentView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> {
            bsd.dismiss();
        });

        TextView tv_title1 = (TextView) contentView.findViewById(R.id.tv_title1);
        TextView tv_productNumber = (TextView) contentView.findViewById(R.id.tv_productNumber);
        TextView tv_color = (TextView) contentView.findViewById(R.id.tv_color);
        ImageView iv = (ImageView) contentView.findViewById(R.id.iv);
        tv_title1.setText(mProduct.productTitle);
        tv_productNumber.setText(mProduct.productNumber);
        // Builds the variant label. Colour "Red" with size "M" gives "Red/M", only size "M" gives
        // "/M", and only colour gives "Red".
        String color = StringUtils.isEmpty(sku.color) ? "" : sku.color;
        String size = StringUtils.isEmpty(sku.size) ? "" : "/" + sku.size;

        tv_color.setText(color + size);

        String productImageThumbnailUrl = mProduct.productImageThumbnailUrl;
        // Glide shows the placeholder while loading and on error. Without a URL the placeholder is
        // set directly.
        if (!StringUtils.isEmpty(productImageThumbnailUrl)) {
            Glide.with(((Activity) mActivity)).load(productImageThumbnailUrl).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }

        final EditText et = (EditText) contentView.findViewById(R.id.et_boxNumber);
        TextView btn = (TextView) contentView.findViewById(R.id.btn);

        // The field is prefilled with the SKU's current box count.
        et.setText(NumericFormat.formatDouble(sku.boxNumber));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String boxStr = et.getText().toString();
                // An empty field is sent as 0 boxes.
                if (StringUtils.isEmpty(boxStr)) {
                    boxStr = "0";
                }
                double boxNumber = Double.parseDouble(boxStr);
                // Sends the SKU id with the new box count. On success it closes the sheet and
                // reloads the list.
                mRxManager.add(KftBackendApi.getInstance().updateArrivedDetail(sku.id, boxNumber)
                        .compose(RxSchedulers.<ResData<SimpleData>>ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                ErrData err = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                showAlert(err);
                            }

                            @Override
                            protected void _onNext(ResData<SimpleData> retData, int position) {
                                if (retData.error.code == 0) {
                                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
                                    bsd.dismiss();
                                    fragment.onRefresh();
                                } else {
                                    showAlert(retData.error);
                                }
                            }
                        }));
            }
        });
    }

}
