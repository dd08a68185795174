/*
 * Shows the return cart for one purchase type. It has a list fragment of staged lines, a footer
 * with totals and a submit button that sends the checked lines to the server. initView reads the
 * type from the intent, registers a refresh receiver, adds the fragment and wires its callbacks;
 * the fragment asks for totals through onRefreshStat, which runs getPurStatistics. Local database
 * work goes through DaoHelper, and each finished change calls fragment.onRefresh. submit posts
 * checked details grouped by arrived order, then the supplier ids, and mErrorData carries the
 * result to the UI step; onDestroy unregisters the receiver.
 */
package com.brivofen.zhaohuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqReturnArrivedCart;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.bean.ReturnArriveCart;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.ArriveCartFragment;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ReturnCartActivity extends TitleBaseActivity {
    private String TAG = "ReturnCartActivity";

    /**
     * Defaults to the return-order value and is replaced by the "purType" extra in initView; every
     * DaoHelper query and the fragment itself are keyed by it.
     */
    private int mPurType = PurType.RETURN_ORDER.getValue();
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.rl_footer)
    RelativeLayout rlFooter;
    @BindView(R.id.tv_supplierCount)
    TextView tvSupplierCount;
    @BindView(R.id.tv_totalBoxNumber)
    TextView tvTotalBoxNumber;
    @BindView(R.id.check_all)
    LinearLayout checkAll;
    @BindView(R.id.iv_check_all)
    ImageView ivCheckAll;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    private ArriveCartFragment fragment;
    /**
     * Lets other screens force a reload of the list by sending the "kft.act.refresh.returnCart"
     * broadcast; it is registered in initView and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("kft.act.refresh.returnCart")) {
                fragment.onRefresh();
            }
        }
    };

    private long mBusinessId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrive_cart;
    }

    @Override
    public int getTitleId() {
        return R.string.return_product;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // Without the extra, the default return-order type stays in place.
        if (intent != null && intent.hasExtra("purType")) {
            mPurType = intent.getIntExtra("purType", PurType.RETURN_ORDER.getValue());
        }
        mBusinessId = KFTApplication.getInstance().getBusinessId();
        /**注册通知 更新暂存界面*/
        IntentFilter filter = new IntentFilter("kft.act.refresh.returnCart");
        registerReceiver(receiver, filter);
        // The shared arrive-cart layout is reused, so the button and link texts and colour are
        // replaced here for the return flow.
        btnSubmit.setText("确认退货");
        btnSubmit.setBackgroundResource(R.color.kOrangeColor);
        TextView tvArrive = (TextView) findViewById(R.id.tv_arrive);
        tvArrive.setText("去退货");
        tvArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the product list and closes this screen through terminate(null).
                UIHelper.jumpActivity(mActivity, ContainerProductsActivity.class);
                terminate(null);
            }
        });
        // The fragment gets the same purchase type so its rows match the DaoHelper queries in this
        // class; it is marked visible because it is the screen's only content.
        fragment = ArriveCartFragment.newInstance(mPurType);
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment).commit();
        fragment.setListener(new ArriveCartFragment.OnItemClickListener() {
            @Override
            public void onDeletePurProductsBySupplier(final long supplierId) {
                MyDialog dialog = new MyDialog(mActivity);
                dialog.setLayoutContent(mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                dialog.setContentTitleMessage("", getString(R.string.sure_to_delete_all_products));
                dialog.setIcon(R.mipmap.icon_del);
                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DaoHelper.getInstance().deletePurProductsBySupplier(mPurType, supplierId);
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.onRefresh();
                                    }
                                });
                            }
                        }).start();
                    }
                });
                dialog.show();
            }

            @Override
            public void onItemClick(int position, PurProduct product) {
                // Copies the tapped product's keys into ArrivedInfo and opens
                // ContainerProductActivity with type 1 and request code 1.
                ArrivedInfo info = new ArrivedInfo();
                info.businessId = product.businessId;
                info.orderId = product.orderId;
                info.supplierId = product.supplierId;
                info.productId = product.productId;
                info.currencyId = product.currencyId;
                info.currencyName = product.currencyName;
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("arrivedInfo", info);
                UIHelper.jumpActivityWithBundleForResult(mActivity,
                        ContainerProductActivity.class, bundle, 1);
            }

            @Override
            public void onRefreshStat(int type) {
                getPurStatistics(type);
            }

            @Override
            public void onShowImages(int position, List<ImageInfo> imageInfos, PurProduct product) {
                //预览图片
                ArrayList<ImageItem> images = new ArrayList<>();
                // Each image URL becomes an ImageItem path. The preview opens only when at least
                // one image exists, starting at the given position, with the delete button hidden
                // and the product number added to the title.
                if (!ListUtils.isEmpty(imageInfos)) {
                    for (int i=0; i<imageInfos.size(); i++) {
                        ImageItem image = new ImageItem();
                        image.path = imageInfos.get(i).url;
                        images.add(image);
                    }
                }
                if (!ListUtils.isEmpty(images)) {
                    Intent intentImg = new Intent(mActivity, ImagePreviewDelActivity.class);
                    intentImg.putExtra("extra_image_items", images);
                    intentImg.putExtra("selected_image_position", position);
                    intentImg.putExtra("extra_from_items", true);
                    intentImg.putExtra("extra_show_btn_del", false);
                    intentImg.putExtra("extra_show_append_title", product.productNumber);
                    startActivityForResult(intentImg, 1);
                }
            }
        });
        /**全选*/
        checkAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is flipped first, then the same state is written to every detail of
                // mPurType, and the fragment reloads so each row shows it; errors are ignored
                // because _onError is empty.
                final boolean selected = !ivCheckAll.isSelected();
                ivCheckAll.setSelected(selected);
                mRxManager.add(Observable.just("checkAll").map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        DaoHelper.getInstance().checkAllPurDetails(mPurType, selected);
                        return null;
                    }
                }).compose(RxSchedulers.<Object>ioTransformer())
                        .subscribe(new DialogSubscriber<Object>(mActivity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object o, int id) {
                                if (fragment != null) {
                                    fragment.onRefresh();
                                }
                            }
                        }));
            }
        });
    }

    /**
     * 统计信息
     *
     * @param purType 采购类型
     */
    private void getPurStatistics(final int purType) {
        // Loads totals through RxSchedulers.ioTransformer and fills the footer. For example,
        // supplierCount 2 and checkCount 5 give "供货商:2" over "款式:5", and box and piece totals get
        // the PKG and PCS suffixes.
        mRxManager.add(Observable.just("stat").map(new Func1<String, PurStatInfo>() {
            @Override
            public PurStatInfo call(String s) {
                PurStatInfo statInfo = DaoHelper.getInstance().getPurStatisticsWithCheck(purType);
                // count is overwritten with the number of all details, not only checked ones, so
                // the empty view appears only when the cart has no details at all.
                statInfo.count = (int) DaoHelper.getInstance().getPurDetailCount(purType);
                return statInfo;
            }
        }).compose(RxSchedulers.<PurStatInfo>ioTransformer())
                .subscribe(new DialogSubscriber<PurStatInfo>(mActivity) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(PurStatInfo purStatInfo, int id) {
                        // A count of 0 or less shows the empty view and hides the footer;
                        // otherwise the reverse.
                        boolean isEmpty = purStatInfo.count <= 0;
                        rlEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                        rlFooter.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                        tvSupplierCount.setText("供货商:" + purStatInfo.supplierCount
                                + "\n款式:" + purStatInfo.checkCount);
                        tvTotalBoxNumber.setText("箱数:" + NumericFormat.formatDouble(purStatInfo.totalBoxNumber) + " PKG\n"
                                + "件数:" + NumericFormat.formatDouble(purStatInfo.totalNumber) + " PCS");
                    }
                }));
    }

    /**
     * Shared between submit's mapping step and its UI callback: it is reset at the start of each
     * submission and replaced by each order response that reports back.
     */
    private ErrData mErrorData;

    @OnClick(R.id.btn_submit)
    public void submit(View v) {
        // An empty list gets the no_data toast and no confirmation dialog.
        if (fragment.getCount() <= 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_data));
            return;
        }
        MyConfirmDialog.showDialog(mActivity, "", "确定提交？", new MyConfirmDialog.Callback() {
            @Override
            public void callBack() {
                mRxManager.add(Observable.just("makeArrivedOrder").map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        // Checked orders and their suppliers for mPurType are read before anything
                        // is sent.
                        final List<Long> arrivedOrderIds = DaoHelper.getInstance()
                                .getOrdersByArrived(mPurType, true);
                        List<Long> supplierIds = DaoHelper.getInstance().getSuppliersByArrived(mPurType, true);
                        // Reset to an ErrData built from KErrorCode.APP_ERR_CODE, so the UI step
                        // sees that value unless an order response replaces it.
                        mErrorData = new ErrData(KErrorCode.APP_ERR_CODE);
                        List<ReqReturnArrivedCart> mArrivedOrderList = new ArrayList<>();
                        for (int i = 0; i < arrivedOrderIds.size(); i++) {
                            final long arrivedOrderId = arrivedOrderIds.get(i);
                            final List<PurDetail> details = DaoHelper.getInstance()
                                    .getPurDetailsByOrder(mPurType, arrivedOrderId, true);
                            // Orders whose checked detail list is empty are skipped; each detail
                            // is sent as its detailId and boxNumber.
                            if (!ListUtils.isEmpty(details)) {
                                ReqReturnArrivedCart order = new ReqReturnArrivedCart();
                                order.arrivedOrderId = arrivedOrderId;
                                order.details = new ArrayList<>();
                                for (int j = 0; j < details.size(); j++) {
                                    PurDetail detail = details.get(j);
                                    ReturnArriveCart arrivedCarByReturn = new ReturnArriveCart(detail.detailId, detail.boxNumber);
                                    order.details.add(arrivedCarByReturn);
                                }
                                mArrivedOrderList.add(order);

                                // On an error the message is stored. On a response with code 0,
                                // the order's checked local details are deleted so they are not
                                // sent again. Each response overwrites mErrorData, so the last one
                                // to report decides what the UI shows.
                                ContainerApi.getInstance().saveReturnArrivedCart(order)
                                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                            @Override
                                            protected void _onError(String message) {
                                                mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                            }

                                            @Override
                                            protected void _onNext(ResData<SimpleData> resData, int id) {
                                                mErrorData = resData.error;
                                                if (resData != null && resData.error.code == 0) {
                                                    DaoHelper.getInstance().deletePurDetailsByOrder(mPurType, arrivedOrderId, true);
                                                }
                                            }
                                        });
                            }
                        }
                        // Supplier ids are posted only when mErrorData has code 0 at this point,
                        // and that response is only logged.
                        if (mErrorData.code == 0) {
                            ContainerApi.getInstance().saveReturnSuppliers(supplierIds).subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                }

                                @Override
                                protected void _onNext(ResData<SimpleData> resData, int id) {
                                    if (resData != null && resData.error.code == 0) {
                                        Log.e(TAG, "退货单生成成功");
                                    }
                                }
                            });
                        }
                        // Returns the number of checked orders, including skipped ones; 0 makes
                        // the UI step show "未选择产品".
                        return arrivedOrderIds.size();
                    }
                }).compose(RxSchedulers.<Integer>ioTransformer())
                        .subscribe(new DialogSubscriber<Integer>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Integer integer, int id) {
                                if (integer <= 0) {
                                    showToast("未选择产品");
                                } else {
                                    // On code 0 the success toast shows, ReturnOrderActivity opens
                                    // and the fragment is cleared and reloaded; otherwise the
                                    // stored error is shown as a toast.
                                    if (mErrorData.code == 0) {
                                        ToastUtil.getInstance().showCustomToast2(mActivity, "退货完成");
                                        UIHelper.jumpActivity(mActivity, ReturnOrderActivity.class);
                                        fragment.clearData();
                                        fragment.onRefresh();
                                    } else {
                                        ToastUtil.getInstance().showToast(mActivity, mErrorData);
                                    }
                                }
                            }
                        }));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters before nulling so no broadcast reaches the fragment after it is released.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = null;
        fragment = null;
        super.onDestroy();
    }
}
