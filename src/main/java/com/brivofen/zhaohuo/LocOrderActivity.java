/*
 * Shows one locally stored purchase order. initView reads the order id, currency and purchase type
 * from the intent, loads the order from the local database and fills the header. afterViewInit
 * hosts a product-list fragment whose callbacks open product details, preview images and refresh
 * the header totals. Buttons convert a pre-purchase order into a purchase order with a per-day
 * numbered order number, delete the order, or export its details to an Excel file in the
 * background and offer it through the system share sheet. The fragment is configured from fields
 * that initView sets, so it relies on initView having run first.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.api.bean.PurStat;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurLocOrder;
import com.brivofen.tbl.PurLocOrderDetail;
import com.brivofen.tbl.PurLocOrderProduct;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ExcelResult;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PayStatus;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.LocOrderProductsFragment;
import com.brivofen.zhaohuo.utils.PoiExcelExport;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class LocOrderActivity extends TitleBaseActivity {

    @BindView(R.id.tv_soId)
    TextView tvSoId;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_purDatetime)
    TextView tvPurDatetime;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_totalPrice)
    TextView tvTotalPrice;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.tv_totalWeight)
    TextView tvTotalWeight;
    @BindView(R.id.tv_totalVolume)
    TextView tvTotalVolume;
    @BindView(R.id.btn_edit)
    TextView btnEdit;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    private LocOrderProductsFragment fragment;
    /**
     * Primary key of the order in the local database; 0 when the intent has no "orderId" extra.
     */
    private long mOrderId;
    /**
     * Starts as the intent's currency name but is replaced by the order's own currencyName once
     * the order loads, and is then handed to the fragment.
     */
    private String mCurrencyName;
    /**
     * Compared with PurType.ORDER to tell a confirmed purchase from a pre-purchase; 0 when the
     * intent has no such extra.
     */
    private int purType;
    /**
     * Loaded once in initView; trans changes it in place before writing it back.
     */
    private PurLocOrder mPurOrder;
    /**
     * Application-wide preferences; trans keeps its per-day order counters here.
     */
    private SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public int getTitleId() {
        return R.string.order_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        Intent intent = getIntent();
        // Without an intent every field keeps its default, so the order stays null and the screen
        // closes below.
        if (intent != null) {
            mOrderId = intent.getLongExtra("orderId", 0);
            mPurOrder = DaoHelper.getInstance().getPurLocOrder(mOrderId);
            mCurrencyName = intent.getStringExtra("currencyName");
            purType = intent.getIntExtra("purType", 0);
        }

        String title = getString(purType == PurType.ORDER.getValue() ? R.string.purchase_detail
                : R.string.pre_purchase_detail);
        mTitle.setText(title);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloading is delegated to the fragment, which exists only after afterViewInit.
                // The spinner is not tied to the load finishing; it is hidden after a fixed 1000
                // ms.
                fragment.onRefresh();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The view field is checked because it may be null by the time the delay
                        // ends.
                        if (swipeRefresh != null)
                            swipeRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // The listener above is already registered, but the return skips every step that would
        // dereference the missing order.
        if (mPurOrder == null) {
            showToast("订单不存在或已删除");
            terminate(null);
            return;
        }

        mCurrencyName = mPurOrder.currencyName;

        // false selects createDateTime as the shown date; true would show orderDateTime, and
        // nothing in this class passes true.
        setOrderInfo(false);
        tvPhone.setText(mPurOrder.supplierTelephone);

        llPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number a tap does nothing; ACTION_DIAL only opens the dialer with the
                // number filled in, so no call is placed automatically.
                if (!StringUtils.isEmpty(mPurOrder.supplierTelephone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + mPurOrder.supplierTelephone);
                    intent.setData(data);
                    startActivity(intent);
                }
            }
        });
    }

    private void setOrderInfo(boolean isTrans) {
        tvSupplier.setText(mPurOrder.supplierName);
        tvSoId.setText(mPurOrder.orderNo);

        // The price is formatted by formatDigitToStr, grouped by addThousandSeparator, and then
        // has the currency name appended with no space between them.
        tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(mPurOrder.totalPrice)) + mPurOrder.currencyName);

        tvPurDatetime.setText(isTrans ? mPurOrder.orderDateTime : mPurOrder.createDateTime);
        tvUser.setText(mPurOrder.operatorUsername);
        tvTotalBoxNumber.setText(NumericFormat.formatDigitToStr(mPurOrder.totalBoxNumber) + "PKG");
        tvTotalNumber.setText(NumericFormat.formatDigitToStr(mPurOrder.totalNumber) + "PCS");

        tvTotalWeight.setText(NumericFormat.formatDigitToStr(mPurOrder.totalWeight) + "KG");
        tvTotalVolume.setText(NumericFormat.formatDigitToStr(mPurOrder.totalVolume) + "CBM");
    }

    @Override
    protected void onDestroy() {
        // Null when the fragment was never created; clearData runs before super.onDestroy so the
        // fragment drops its data while the activity still exists.
        if (fragment != null) {
            fragment.clearData();
        }
        fragment = null;
        super.onDestroy();
    }

    @Override
    protected void afterViewInit() {

        // Confirmed purchase orders cannot be converted again, so their conversion button is
        // hidden.
        if (purType == PurType.ORDER.getValue()) {
            findViewById(R.id.btn_trans).setVisibility(View.GONE);
        }
        fragment = LocOrderProductsFragment.newInstance();
        // All inputs are set before the transaction below, so the fragment has them when it
        // starts.
        fragment.setOrderId(mOrderId);
        fragment.setPurType(purType);
        fragment.setCurrencyName(mCurrencyName);
        fragment.setEnableScroll(true);
        fragment.setListener(new LocOrderProductsFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, PurLocOrderProduct purOrderProduct) {
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", mOrderId);
                bundle.putLong("productId", purOrderProduct.productId);
                bundle.putString("orderNo", mPurOrder.orderNo);
                bundle.putString("currencyName", mPurOrder.currencyName);
                bundle.putInt("purType", purType);
                // The supplier name is written onto the fragment's own product object, so both the
                // serialized copy and the fragment's item carry it.
                purOrderProduct.supplierName = mPurOrder.supplierName;
                bundle.putSerializable("orderProduct", purOrderProduct);

                // Deletion is turned off only for purchase orders whose status is empty or
                // differs, ignoring case, from NOT_PAID. Pre-purchase orders and unpaid orders get
                // no such extra, and the detail screen then uses its own default.
                if (purType == PurType.ORDER.getValue() &&
                        (StringUtils.isEmpty(mPurOrder.orderStatus) ||
                                !mPurOrder.orderStatus.equalsIgnoreCase(PayStatus.NOT_PAID.getName())))
                    bundle.putBoolean("enableDel", false);

                UIHelper.jumpActivityWithBundle(mActivity, LocOrderProductSkuActivity.class, bundle);
            }

            @Override
            public void onShowImage(int position, PurLocOrderProduct purOrderProduct) {
                ArrayList<ImageItem> items = new ArrayList<>();

                // A product has at most one image; an empty path means no preview opens.
                if (!StringUtils.isEmpty(purOrderProduct.imagePath)) {
                    final ImageItem item = new ImageItem(purOrderProduct.imagePath);
                    items.add(item);
                }

                if (!ListUtils.isEmpty(items)) {
                    Intent intent = new Intent(mActivity, ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", items);
                    intent.putExtra("selected_image_position", 0);
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("extra_show_btn_del", false);
                    intent.putExtra("extra_show_append_title", purOrderProduct.title);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void refreshStat(PurStat purStat) {
                // Only price, box and piece totals are refreshed; weight and volume keep the
                // values set by setOrderInfo. The edit button appears once stats arrive.
                if (purStat != null) {
                    tvTotalPrice.setText(NumericFormat.addThousandSeparator(NumericFormat.formatDigitToStr(purStat.totalPrice)) + mPurOrder.currencyName);
                    tvTotalBoxNumber.setText(NumericFormat.formatDigitToStr(purStat.totalBoxNumber) + "PKG");
                    tvTotalNumber.setText(NumericFormat.formatDigitToStr(purStat.totalNumber) + "PCS");

                    btnEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        // replace swaps whatever occupies R.id.container for this fragment.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void share() {
        try {
            // A single constant item starts the chain. The map step reads the order details and
            // writes the workbook, and ioTransformer is applied before the result reaches _onNext,
            // where views and activities are used. The subscription is registered with mRxManager.
            mRxManager.add(Observable.just("export")
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // Names the file by the current time to the second, e.g.
                            // stone_<yyyyMMddHHmmss>.xlsx, so two exports in the same second get
                            // the same name.
                            String fileName = "stone_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx";
                            List<PurLocOrderDetail> purOrderDetails = DaoHelper.getInstance().getPurLocOrderDetails(mPurOrder.ID);
                            ExcelResult excelResult = null;
                            try {
                                String title = mPurOrder.supplierName;
                                // The workbook is titled with the supplier name and has a single
                                // sheet named sheet1.
                                excelResult = new PoiExcelExport().exportProducts(mActivity, title, purOrderDetails, fileName, "sheet1");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return excelResult.path;
                        }
                    })
                    .compose(RxSchedulers.<String>ioTransformer())
                    .subscribe(new DialogSubscriber<String>(mActivity, "正在导出...") {
                        @Override
                        protected void _onNext(String s, int result) {
                            // An empty path means the export produced no file, so only an error
                            // toast is shown.
                            if (StringUtils.isEmpty(s)) {
                                ToastUtil.getInstance().showToast(mActivity, "导出异常");
                                return;
                            }

                            File file = new File(s);
                            // If the file does not exist at that path, nothing is shown.
                            if (file.exists()) {
                                Uri uri;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果API大于等于7.0使用FileProvider
                                    uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileProvider", file);
                                } else {
                                    uri = Uri.fromFile(file);
                                }

                                //分享
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                shareIntent.setType("*/*");//此处可发送多种文件
                                // Request code 1001 keeps this result apart from the image
                                // preview's code 1.
                                startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1001);
                            }
                        }

                        @Override
                        protected void _onError(String message) {

                        }
                    }));
        } catch (Exception ex) {
            // Only exceptions thrown while building or subscribing land here; failures inside the
            // map step are delivered to the subscriber instead.
            ToastUtil.getInstance().showToast(mActivity, "导出失败");
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.btn_trans)
    public void trans(View view) {
        MyDialog dialog = new MyDialog(mActivity);
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setLayoutContent(contentView);
        dialog.setContentTitleMessage("", getString(R.string.confirm_trans_order));

        dialog.setIcon(R.mipmap.ic_launcher);
        // Only the confirm button converts the order; leaving the dialog any other way changes
        // nothing.
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = DateUtil.getCurDateStr("yyyy-MM-dd");
                // One counter per calendar day, stored under "LocPurDayIndex_" plus the yyyy-MM-dd
                // date, starting at 0. For example, a stored 2 yields order number
                // CGDD<yyyyMMdd>-3 and saves 3. The order is updated before the counter is saved.
                int dayIndex = prefs.getInt("LocPurDayIndex_" + date, 0);
                mPurOrder.orderNo = "CGDD" + date.replace("-", "") + "-" + (dayIndex + 1);
                // Switching the type makes the order a confirmed purchase from now on.
                mPurOrder.purType = PurType.ORDER.getValue();
                DaoHelper.getInstance().updatePurLocOrder(mPurOrder);

                prefs.put("LocPurDayIndex_" + date, dayIndex + 1).commit();
                showToast(R.string.success);
                // RESULT_OK tells the caller the order changed so it can reload its list.
                setResult(RESULT_OK);
                terminate(null);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_del)
    public void del(View view) {
        MyDialog dialog = new MyDialog(mActivity);
        View contentView = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null);
        dialog.setLayoutContent(contentView);
        dialog.setContentTitleMessage("", getString(R.string.confirm_delete_pre_order));

        dialog.setIcon(R.mipmap.icon_del);
        dialog.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long orderId = mOrderId;

                // The local order is removed by id straight away, with no undo, once the user
                // confirms.
                DaoHelper.getInstance().deletePurLocOrder(orderId);
                showToast(R.string.success);
                setResult(RESULT_OK);
                terminate(null);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.btn_check)
    public void check(View view) {
        // Checking is not done in the app; the button only shows a message.
        showToast(getString(R.string.contact_wx_service));
    }

    @OnClick(R.id.btn_export)
    public void export(View view) {
        // Export runs the same share flow, which writes the Excel file and opens the share
        // chooser.
        share();
    }

}
