/*
 * Lets the user enter box counts for each SKU row of products held in the app-wide selection, then
 * save them as a purchase order or a pre-order. afterViewInit gives each product one empty detail
 * row and hands the list to ProductAdapter. The adapter's refreshStat callback, and any size
 * result coming back, rerun calcStat to refresh the summary line. The two buttons set purType and
 * start checkData, which copies product fields onto every detail and then closes, asks about
 * zero-count rows or saves. saveData writes through DaoHelper, broadcasts a tab switch and
 * finishes. Each step is an Rx chain registered with mRxManager and delivered to a
 * DialogSubscriber.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.adapter.ProductAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class BatchPurchaseActivity extends TitleBaseActivity  {

    /**
     * Request code checked in onActivityResult; a SKU size is applied only when a result carries
     * this code and RESULT_OK.
     */
    private static final int REQ_SIZE = 1;

    /**
     * Looked up by hand in initView rather than bound; it gets its adapter once the product load
     * delivers.
     */
    RecyclerView rv;

    /**
     * Null until the load started in afterViewInit delivers; calcStat, checkData, order, preOrder
     * and onActivityResult all read it.
     */
    private ProductAdapter adapter;
    /**
     * Copied from the application in initView and stamped onto every detail and every saved
     * product.
     */
    private long businessId;
    private String businessName;
    /**
     * Set by order or preOrder just before checkData, then read by checkData and saveData when
     * their chains run, so it must be assigned before either starts.
     */
    private int purType;

    @BindView(R.id.btn_order)
    Button btnOrder;

    @BindView(R.id.btn_pre_order)
    Button btnPreOrder;

    @BindView(R.id.tv_sum)
    TextView tvSum;

    ImageView mRight2;

    /**
     * Builds the summary from the adapter's current data. Example: two products from one supplier,
     * with details of 2 and 3 boxes and one detail of 0 boxes, give 1 supplier, 2 products, 3 SKUs
     * and 5 boxes.
     */
    private void calcStat() {
        mRxManager.add(Observable.just("calc")
                .map(new Func1<String, PurStatInfo>() {
                    @Override
                    public PurStatInfo call(String s) {
                        PurStatInfo info = new PurStatInfo();
                        List<Product> products = adapter.getData();
                        int productSize = products.size();

                        int skuSize = 0;
                        double totalBoxSize = 0;
                        // A set, so supplierCount counts distinct supplier ids, and a null id
                        // counts as one entry.
                        Set<Object> supplierIdSet = new HashSet<>();

                        for (int i = 0; i < products.size(); i++) {
                            Product p = adapter.getItem(i);
                            for (PurDetail d : p.purDetails) {
                                totalBoxSize += d.boxNumber;
                            }
                            // Every detail row counts as a SKU, even one with zero boxes.
                            skuSize += p.purDetails.size();
                            if (!supplierIdSet.contains(p.supplierId)) {
                                supplierIdSet.add(p.supplierId);
                            }
                        }

                        info.supplierCount = supplierIdSet.size();
                        info.productCount = productSize;
                        info.skuCount = skuSize;
                        info.totalBoxNumber = totalBoxSize;

                        return info;
                    }
                })
                .compose(RxSchedulers.<PurStatInfo>ioTransformer())
                .subscribe(new DialogSubscriber<PurStatInfo>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(PurStatInfo info, int retCode) {
                        // Runs in the subscriber callback, which is where the summary TextView is
                        // updated.
                        resetStatic(info);
                    }
                }));
    }

    /**
     * Checks the entered counts and prepares the details for saving, then decides among three
     * outcomes: close with no positive count, ask when some rows are zero, or save directly.
     */
    private void checkData() {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, PurDetailResult>() {
                    @Override
                    public PurDetailResult call(String s) {
                        PurDetailResult r = new PurDetailResult();
                        try {
                            // -1 means no zero-count row has been found yet. Only the first one's
                            // index is kept, and it is an index within that product's own detail
                            // list, not within the whole list. Example: details of 4, 0 and 0
                            // boxes give 1.
                            r.remindPosition = -1;
                            r.hasInputBoxNumber = false;
                            List<Product> products = new ArrayList<>();
                            List<List<PurDetail>> skuDetailList = new ArrayList<>();
                            for (Product product : adapter.getData()) {
                                List<PurDetail> itemList = product.purDetails;
                                // Products with no details are skipped and left out of r.products,
                                // so saveData never sees them.
                                if (ListUtils.isEmpty(itemList))
                                    continue;
                                for (int i = 0; i < itemList.size(); i++) {
                                    PurDetail purDetail = itemList.get(i);
                                    if (r.remindPosition == -1 && purDetail.boxNumber <= 0) {
                                        r.remindPosition = i;
                                    }
                                    if (purDetail.boxNumber > 0) {
                                        r.hasInputBoxNumber = true;
                                    }
                                    // Each detail gets the product's fields, so the rows that
                                    // appendPurDetails writes carry supplier, price, image and
                                    // type on their own.
                                    purDetail.businessId = businessId;
                                    purDetail.supplierId = product.supplierId;
                                    purDetail.supplerName = product.supplierName;
                                    purDetail.currencyId = product.currencyId;
                                    purDetail.currencyName = product.currencyName;
                                    purDetail.unitPrice = product.unitPrice;
                                    purDetail.taxPrice = product.taxPrice;
                                    purDetail.packingBox = product.packingBox;
                                    // The thumbnail URL is preferred, then imagePath; if both are
                                    // empty, imageUrl keeps whatever it held.
                                    if (product.image != null && !StringUtils.isEmpty(product.image.thumbnailUrl)) {
                                        purDetail.imageUrl = product.image.thumbnailUrl;
                                    } else if (!StringUtils.isEmpty(product.imagePath)) {
                                        purDetail.imageUrl = product.imagePath;
                                    }
                                    purDetail.purType = purType;
                                    purDetail.boxWeight = product.boxWeight;
                                    purDetail.boxVolume = product.boxVolume;
                                    purDetail.productId = product.sid;
                                    purDetail.productNumber = product.productNumber;
                                    purDetail.title = product.title;
                                }
                                products.add(product);
                            }
                            r.products = products;
                            return r;
                        } catch (Exception ex) {
                            ToastUtil.getInstance().showToast(mActivity, ex.getMessage());
                        }
                        return r;
                    }
                })
                .compose(RxSchedulers.<PurDetailResult>ioTransformer())
                .subscribe(new DialogSubscriber<PurDetailResult>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }

                    @Override
                    protected void _onNext(final PurDetailResult r, int retCode) {
                        // No row has a positive count, so the screen closes and nothing is saved.
                        if (!r.hasInputBoxNumber) {
                            terminate(null);
                            return;
                        }
                        // Some rows are zero and at least one is positive: the first zero row is
                        // marked in the list and the user chooses. Not saving calls saveData with
                        // false, which removes the zero rows; saving keeps them.
                        if (r.remindPosition != -1) {
                            adapter.setRemindPosition(r.remindPosition);
                            adapter.notifyDataSetChanged();

                            final MyDialog dialog = new MyDialog(mActivity);
                            dialog.setLayoutContent(getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                            dialog.setContentTitleMessage("", getString(R.string.zero_keep_continue));
                            dialog.setLeftListener(getString(R.string.not_save), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dialogDismiss();
                                    saveData(r.products, false);
                                }
                            });
                            dialog.setRightListener(getString(R.string.save), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dialogDismiss();
                                    saveData(r.products, true);
                                }
                            });
                            dialog.show();
                        } else {
                            // Every row has a positive count, so the details are saved without
                            // asking.
                            saveData(r.products, true);
                        }
                    }
                }));
    }

    /**
     * Fills batch_purchase_stat with the supplier, product and SKU counts in that order, then the
     * box total formatted by NumericFormat.formatDouble.
     */
    private void resetStatic(PurStatInfo info) {
        String str = String.format(getString(R.string.batch_purchase_stat),
                info.supplierCount,
                info.productCount,
                info.skuCount,
                NumericFormat.formatDouble(info.totalBoxNumber));
        tvSum.setText(str);
    }

    /**
     * Saves only the products whose detail box counts sum above zero. For example, a product with
     * rows of 0 and 0 is skipped entirely, while one with rows of 2 and 0 is saved. When ok is
     * false, that product's zero-count rows are deleted afterwards.
     */
    private void saveData(final List<Product> products, final boolean ok) {
        mRxManager.add(Observable.just("check")
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        try {
                            for (Product product : products) {
                                PurProduct purProduct = new PurProduct();
                                purProduct.businessId = businessId;
                                purProduct.productId = product.sid;
                                purProduct.supplierId = product.supplierId;
                                purProduct.supplierName = product.supplierName;
                                purProduct.productId = product.sid;
                                purProduct.title = product.title;
                                purProduct.productNumber = product.productNumber;
                                purProduct.unitPrice = product.unitPrice;
                                purProduct.taxPrice = product.taxPrice;
                                purProduct.packingBox = product.packingBox;
                                purProduct.currencyId = product.currencyId;
                                purProduct.currencyName = product.currencyName;
                                if (product.image != null && !StringUtils.isEmpty(product.image.thumbnailUrl)) {
                                    purProduct.imageUrl = product.image.thumbnailUrl;
                                } else if (!StringUtils.isEmpty(product.imagePath)) {
                                    purProduct.imageUrl = product.imagePath;
                                }
                                purProduct.purType = purType;

                                if (!ListUtils.isEmpty(product.purDetails)) {
                                    double totalBoxNumber = 0;
                                    for (PurDetail purDetail : product.purDetails) {
                                        totalBoxNumber += purDetail.boxNumber;
                                    }
                                    if (totalBoxNumber > 0) {
                                        DaoHelper.getInstance().savePurProduct(purProduct);
                                        DaoHelper.getInstance().appendPurDetails(product.purDetails);
                                        if (!ok) {
                                            // Runs after the append, removing zero-box rows stored
                                            // under this product id and purType.
                                            DaoHelper.getInstance().deletePurDetailsBoxNumberZero(product.sid, purProduct.purType);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ToastUtil.getInstance().showToast(mActivity, ex.getMessage());
                        }
                        // The value is always -1 and _onNext ignores it; reaching _onNext is what
                        // triggers the toast and the close.
                        return -1;
                    }
                })
                .compose(RxSchedulers.<Integer>ioTransformer())
                .subscribe(new DialogSubscriber<Integer>(mActivity, getString(R.string.submitting)) {
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }

                    @Override
                    protected void _onNext(Integer data, int retCode) {
                        try {
                            if (purType == PurType.ORDER.getValue()) {
                                ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.add_to_pur_order));
                            } else {
                                ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.add_to_pre_pur_order));
                            }
                            //我的采购，订单与预订单切换
                            Intent intent = new Intent("kft.act.sub.tab");
                            // The subTabIndex extra is 1 for an order and 0 for a pre-order,
                            // telling the receiver which sub-tab to show.
                            intent.putExtra("subTabIndex", purType == PurType.ORDER.getValue() ? 1 : 0);
                            sendBroadcast(intent);
                            // Clears the shared selection that afterViewInit reads, then reports
                            // RESULT_OK to the caller.
                            KFTApplication.SELECT_PRODUCTS = null;
                            setResult(Activity.RESULT_OK);
                            terminate(null);
                        } catch (Exception ex) {
                        }
                    }
                }));
    }


    /**
     * Reads KFTApplication.SELECT_PRODUCTS and replaces each product's purDetails with a new list
     * holding one empty PurDetail, so every product starts with a single row to fill. The same
     * list objects are then given to the adapter.
     */
    @Override
    protected void afterViewInit() {
        mRxManager.add(Observable.just("products")
                .map(new Func1<String, List<Product>>() {
                    @Override
                    public List<Product> call(String s) {
                        List<Product> list = KFTApplication.SELECT_PRODUCTS;
                        for (Product product : list) {
                            product.purDetails = new ArrayList<>();
                            PurDetail d = new PurDetail();
                            product.purDetails.add(d);
                        }
                        return list;
                    }
                })
                .compose(RxSchedulers.<List<Product>>ioTransformer())
                .subscribe(new DialogSubscriber<List<Product>>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(List<Product> products, int retCode) {
                        // The adapter is created only here; until this runs, the buttons and
                        // onActivityResult have no adapter to use.
                        adapter = new ProductAdapter(mActivity, products);
                        adapter.setListener(new ProductAdapter.OnItemClickListener() {
                            @Override
                            public void onDeleteItem(int position, PurDetail item) {
                            }

                            @Override
                            public void refreshStat() {
                                calcStat();
                            }
                        });
                        rv.setAdapter(adapter);
                        // Shows the first summary, in which every product has one empty row.
                        calcStat();
                    }
                }));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase_batch;
    }

    @Override
    public int getTitleId() {
        return R.string.batch_purchase;
    }

    @Override
    protected void initView() {
        // These values are read once here; businessId is stamped onto rows later, when saving.
        businessId = KFTApplication.getInstance().getBusinessId();
        businessName = KFTApplication.getInstance().getBusinessName();

        rv = (RecyclerView) findViewById(R.id.rv);

        mLeft = (ImageView) findViewById(R.id.iv_left);
        if (mLeft != null) {
            // Back arrow closes the screen through terminate, with no check or save.
            mLeft.setOnClickListener(v -> terminate(v));
        }
        // The right icon opens a help dialog built from dialog_text; its btn only dismisses the
        // dialog.
        mRight2 = (ImageView) findViewById(R.id.iv_right);
        mRight2.setImageResource(R.mipmap.wen);
        mRight2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(mActivity, R.style.StandardDialog);
                View contentView = getLayoutInflater().inflate(R.layout.dialog_text, null);
                dialog.setContentView(contentView);
                dialog.show();

                contentView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        mTitle = (TextView) findViewById(R.id.tv_title);
        if (mTitle != null) {
            mTitle.setText(getTitleId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extras read are name for the size, plus position and groupPosition for the row; a
        // missing position (-1) leaves the list unchanged.
        if (resultCode == RESULT_OK && requestCode == REQ_SIZE) {
            String size = data.getStringExtra("name");
            int position = data.getIntExtra("position", -1);
            int groupPosition = data.getIntExtra("groupPosition", -1);
            if (position != -1) {
                adapter.setSkuSize(groupPosition, position, size);
                adapter.notifyDataSetChanged();
                calcStat();
            }
        }
    }

    /**
     * Carries checkData's outcome to its subscriber: the products to save, the first zero-count
     * row index (or -1), and whether any row has a positive count.
     */
    public class PurDetailResult {
        public List<PurDetail> details;
        public List<Product> products;
        public List<List<PurDetail>> skuDetailList;

        public int remindPosition;
        public boolean hasInputBoxNumber;
    }


    /**
     * Refuses when the list is empty, otherwise marks the batch as an order and starts the check.
     * Before the adapter exists the null access lands in the catch and its message is toasted.
     */
    @OnClick(R.id.btn_order)
    public void order(View v) {
        try {
            if (adapter.getItemCount() <= 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            purType = PurType.ORDER.getValue();
            checkData();
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(mActivity, ex.getMessage());
        }
    }

    /**
     * Same as order but marks the batch as a pre-order; purType decides the toast and the sub-tab
     * sent after saving.
     */
    @OnClick(R.id.btn_pre_order)
    public void preOrder(View v) {
        try {
            if (adapter.getItemCount() <= 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            purType = PurType.PRE_ORDER.getValue();
            checkData();
        } catch (Exception ex) {
            ToastUtil.getInstance().showToast(mActivity, ex.getMessage());
        }
    }

}
