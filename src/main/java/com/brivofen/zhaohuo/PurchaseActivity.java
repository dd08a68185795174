/*
 * Lets the user enter box counts per colour row for one product and store them locally as
 * purchase-order or pre-order lines. initView reads the launch extras and resolves the product,
 * either from the intent, from the local goods table in standalone mode, or from the product
 * table. It then fills the header and builds the SkuAdapter from saved details in edit mode, from
 * the product's colours, or empty. The adapter's refreshStat callback runs calcStat, which
 * recomputes totals off the main thread and shows them through resetStatic. The visible order
 * button runs checkData and then saveData, which writes the rows and closes the screen.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.adapter.SkuAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ColorBean;
import com.brivofen.zhaohuo.bean.PurStatInfo;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 连续采购界面
 */
public class PurchaseActivity extends TitleBaseActivity {
    /**
     * Request code matched in onActivityResult, where the returned "name" extra becomes the size
     * of the row at the returned "position".
     */
    private final int REQ_SIZE = 1;

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_sumPrice)
    TextView tvSumPrice;
    @BindView(R.id.btn_pre_order)
    TextView btnPreOrder;
    @BindView(R.id.btn_order)
    TextView btnOrder;
    @BindView(R.id.btn_addColor)
    TextView btnAddColor;
    @BindView(R.id.tv_remind)
    TextView tvRemind;
    @BindView(R.id.rv_sku)
    RecyclerView rvSku;
    /**
     * Product id from the launch intent, used to look the product up only when no Product object
     * was passed.
     */
    private long sid;
    /**
     * Units per box, multiplied by the box counts in calcStat; read from the "packingBox" extra
     * and replaced by the product's own packingBox when that extra is zero or negative.
     */
    private double mPackingBox;
    /**
     * true:修改连续采购下的数量信息
     */
    boolean edit;
    /**
     * PurType value that picks the title, the visible button and the type stamped on saved rows;
     * in edit mode it keeps the launch value, otherwise the pressed button overwrites it.
     */
    int purType;
    /**
     * Read from the application object in initView and copied onto every detail and onto the saved
     * PurProduct.
     */
    private int businessId;
    private String businessName;
    /**
     * Created directly in initView only for a product with no colours; otherwise it is created in
     * an asynchronous callback, so it stays null until that callback has run.
     */
    SkuAdapter adapter;

    /**
     * Never null once initView finishes normally, because initView closes the screen when no
     * product can be resolved; most methods below read it without checks.
     */
    Product mProduct;

    /**
     * Created on the first add-colour click and reused to post the delayed focus request.
     */
    private Handler mHandler;

    /**
     * true:返回页面时用来更新列表的状态
     */
    private boolean needResult;

    /**
     * Needs at least one row; outside edit mode it switches the type to pre-order before
     * checkData, and any exception thrown here is shown as a toast of its message.
     */
    @OnClick(R.id.btn_pre_order)
    public void addPrePurToCart(View view) {
        try {
            if (adapter.getItemCount() <= 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            if (!edit) {
                purType = PurType.PRE_ORDER.getValue();
            }
            checkData();
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    /**
     * Same flow as addPrePurToCart, but outside edit mode it sets the type to a confirmed order
     * before checkData runs.
     */
    @OnClick(R.id.btn_order)
    public void addPurToCart(View view) {
        try {
            if (adapter.getItemCount() <= 0) {
                showToast(getString(R.string.no_data));
                return;
            }
            if (!edit) {
                purType = PurType.ORDER.getValue();
            }
            checkData();
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(mActivity, e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_purchase;
    }

    @Override
    public int getTitleId() {
        return R.string.enter_pur_order;
    }

    /**
     * Setup order matters: extras first, then product resolution, then the header, the buttons,
     * zeroed totals and finally the row list, because each step reads mProduct or purType.
     */
    @Override
    protected void initView() {
        super.initView();
        // The back button returns RESULT_OK only when a row was deleted, so the caller knows to
        // refresh its list.
        mLeft.setOnClickListener(view -> {
            if (needResult) {
                setResult(Activity.RESULT_OK);
            }
            terminate(view);
        });
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is read as a long and widened to double; a missing extra gives 0, which
            // triggers the packingBox fallback further down.
            mPackingBox = intent.getLongExtra("packingBox", 0);
            sid = intent.getLongExtra("sid", 0);
            edit = intent.getBooleanExtra("edit", false);
            // Defaults to pre-order when the caller gives no type.
            purType = intent.getIntExtra("purType", PurType.PRE_ORDER.getValue());
            mProduct = (Product) intent.getSerializableExtra("product");

            needResult = intent.getBooleanExtra("needResult", false);
        }

        businessId = KFTApplication.getInstance().getBusinessId();
        businessName = KFTApplication.getInstance().getBusinessName();

        mTitle.setText(getString(purType == PurType.ORDER.getValue() ? R.string.enter_pur_order : R.string.enter_pre_pur_order));
        // No Product object was passed, so resolve it by sid; standalone mode converts a goods
        // record and copies its id, supplier and image path, otherwise the product table is
        // queried.
        if (mProduct == null) {
            if (KFTApplication.getInstance().isUseStandAlone()) {
                Goods goods = DaoHelper.getInstance().getGoods(sid);
                if (goods == null) {
                    showToast(getString(R.string.product_not_exist));
                    terminate(null);
                    return;
                }
                mProduct = goods.toProduct();
                mProduct.sid = goods.id;
                mProduct.supplierName = goods.supplierName;
                mProduct.supplierId = goods.supplierId;
                mProduct.imagePath = goods.imagePath;
            } else {
                mProduct = DBHelper.getInstance().getProduct(sid);
            }
            // Image and colours are stored as JSON strings; parsing them here lets setInfo,
            // checkData, saveData and initSkuAdapter read the objects.
            if (mProduct != null) {
                if (!StringUtils.isEmpty(mProduct.imageJson))
                    mProduct.image = Json2Bean.getT(mProduct.imageJson, ImageInfo.class);
                if (!StringUtils.isEmpty(mProduct.colorsJson))
                    mProduct.colors = Json2Bean.getList(mProduct.colorsJson, ColorBean.class);
            }
        }
        // Also covers a failed product-table lookup, which returns without closing in the branch
        // above.
        if (mProduct == null) {
            showToast(getString(R.string.select_product));
            terminate(null);
            return;
        }
        // Only the button matching purType is shown; a purType that is neither value leaves both
        // hidden.
        btnPreOrder.setVisibility(View.GONE);
        btnOrder.setVisibility(View.GONE);
        if (purType == PurType.ORDER.getValue()) {
            btnOrder.setVisibility(View.VISIBLE);
        } else if (purType == PurType.PRE_ORDER.getValue()) {
            btnPreOrder.setVisibility(View.VISIBLE);
        }
        if (mPackingBox <= 0) {
            mPackingBox = mProduct.packingBox;
        }
        // Totals start at zero from an empty PurStatInfo; edit mode later replaces them with the
        // stored statistics.
        setInfo();
        resetStatic(new PurStatInfo());
        // Edit mode reloads the saved rows; otherwise there is one row per product colour, or an
        // empty list when the product has no colours.
        if (edit) {
            getData();
        } else {
            if (!ListUtils.isEmpty(mProduct.colors)) {
                initSkuAdapter();
            } else {
                adapter = new SkuAdapter(mActivity);
                adapter.setListener(new SkuAdapter.OnItemClickListener() {
                    @Override
                    public void onDeleteItem(int position, PurDetail item) {
                        needResult = true;
                    }

                    @Override
                    public void refreshStat() {
                        calcStat();
                    }
                });
                rvSku.setAdapter(adapter);
            }
        }
        // Adds a blank row and, after a short delay, moves focus to the colour field of the row at
        // position 0.
        findViewById(R.id.btn_addColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.addNewItem();

                if (mHandler == null)
                    mHandler = new Handler();
                // 延迟让新增的第一行获得焦点
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Looking up position 0 assumes addNewItem puts the new row at the top; if
                        // no view is laid out there yet, nothing receives focus.
                        View view = rvSku.getLayoutManager().findViewByPosition(0);
                        if (view != null) {
                            EditText etColor = (EditText) view.findViewById(R.id.et_color);
                            if (etColor != null)
                                etColor.requestFocus();
                        }

                    }
                }, 200);

            }
        });
    }

    /**
     * 统计相关信息
     */
    private void calcStat() {
        // The sum runs on the io scheduler and the result is applied through resetStatic; adapter
        // and mProduct must both be set before this is called.
        mRxManager.add(Observable.just("calc").map(new Func1<String, PurStatInfo>() {
            @Override
            public PurStatInfo call(String s) {
                PurStatInfo stat = new PurStatInfo();
                List<PurDetail> details = adapter.getData();
                double totalBoxNumber = 0;
                double totalPrice = 0;
                for (PurDetail item : details) {
                    totalBoxNumber += item.boxNumber;
                    // Row price is boxes times units per box times unit price, for example 2 boxes
                    // × 12 units × 3.5 = 84; the total adds this over every row.
                    double curPrice = item.boxNumber * mPackingBox * mProduct.unitPrice;
                    totalPrice += curPrice;
                }
                stat.totalPrice = totalPrice;
                stat.totalBoxNumber = totalBoxNumber;
                return stat;
            }
        }).compose(RxSchedulers.<PurStatInfo>ioTransformer()).subscribe(new DialogSubscriber<PurStatInfo>(mActivity) {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(PurStatInfo stat, int position) {
                resetStatic(stat);
            }
        }));
    }

    /**
     * Only RESULT_OK results are handled; a returned position of -1 means no row to update.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_SIZE:
                    String value = data.getStringExtra("name");
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        PurDetail item = adapter.getItem(position);
                        item.size = value;
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * 初始化颜色列表信息
     */
    private void initSkuAdapter() {
        // Turns each colour name into a new PurDetail on the io scheduler, then builds the adapter
        // on the subscriber side and hands it the rows.
        mRxManager.add(Observable.just("sku").map(new Func1<String, List<PurDetail>>() {
            @Override
            public List<PurDetail> call(String s) {
                List<PurDetail> details = new ArrayList<>();
                for (ColorBean b : mProduct.colors) {
                    details.add(new PurDetail(b.name));
                }
                return details;
            }
        }).compose(RxSchedulers.<List<PurDetail>>ioTransformer()).subscribe(new DialogSubscriber<List<PurDetail>>(mActivity) {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(List<PurDetail> details, int position) {
                // The adapter is created only here, so until this runs the buttons and the
                // add-colour click see a null adapter.
                adapter = new SkuAdapter(mActivity);
                adapter.setListener(new SkuAdapter.OnItemClickListener() {
                    @Override
                    public void onDeleteItem(int position, PurDetail item) {
                        needResult = true;
                    }

                    @Override
                    public void refreshStat() {
                        calcStat();
                    }
                });
                rvSku.setAdapter(adapter);
                // An empty colour list leaves the adapter without data.
                if (details.size() > 0) {
                    adapter.setData(details);
                    adapter.notifyDataSetChanged();
                }
            }
        }));
    }

    /**
     * 重置信息
     *
     * @param stat
     */
    private void resetStatic(PurStatInfo stat) {
        // Totals are formatted through NumericFormat; the price line is passed through
        // HtmlHelper.formatColor and shown as HTML with the product currency name appended.
        tvSum.setText(getString(R.string.total_box) + "：" + NumericFormat.formatDouble(stat.totalBoxNumber) + " PKG");
        tvSumPrice.setText(Html.fromHtml(getString(R.string.total_price1) + "：" + HtmlHelper.formatColor(NumericFormat.formatDouble(stat.totalPrice) + " (" + mProduct.currencyName + ")")));
    }

    /**
     * 获取当前连续下的详情列表
     */
    private void getData() {
        // Loads the stored rows and statistics for this product id and purType on the io
        // scheduler, so edit mode shows the saved totals rather than values computed by calcStat.
        mRxManager.add(Observable.just("getDetails").map(new Func1<String, PurDetailData>() {
            @Override
            public PurDetailData call(String s) {
                PurDetailData data = new PurDetailData();
                List<PurDetail> details = DaoHelper.getInstance().getPurDetailsByProduct(purType, mProduct.sid);
                data.list = details;
                PurStatInfo stat = DaoHelper.getInstance().getPurStatByProduct(purType, mProduct.sid);
                data.stat = stat;
                return data;
            }
        }).compose(RxSchedulers.<PurDetailData>ioTransformer()).subscribe(new DialogSubscriber<PurDetailData>(mActivity) {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(PurDetailData data, int position) {
                adapter = new SkuAdapter(mActivity);
                adapter.setListener(new SkuAdapter.OnItemClickListener() {
                    @Override
                    public void onDeleteItem(int position, PurDetail item) {
                        needResult = true;
                    }

                    @Override
                    public void refreshStat() {
                        calcStat();
                    }
                });
                // The adapter receives the type before its rows; rows are set only when the stored
                // list is not empty.
                adapter.setPurType(purType);
                if (!ListUtils.isEmpty(data.list))
                    adapter.setData(data.list);
                rvSku.setAdapter(adapter);
                resetStatic(data.stat);
            }
        }));
    }

    /**
     * 检查数据是否填写完整
     */
    private void checkData() {
        // Scans the rows on the io scheduler: remindPosition becomes the first index with zero or
        // fewer boxes, and hasInputBoxNumber becomes true if any row has boxes. For boxes [3, 0,
        // 0, 5] this gives 1 and true. Each row returned by adapter.getData() is also stamped with
        // the business, supplier, price, packing, image and product fields that saveData later
        // persists.
        mRxManager.add(Observable.just("check").map(new Func1<String, PurDetailResult>() {
            @Override
            public PurDetailResult call(String s) {
                PurDetailResult data = new PurDetailResult();
                try {
                    data.remindPosition = -1;
                    data.hasInputBoxNumber = false;
                    List<PurDetail> details = adapter.getData();
                    for (int i = 0; i < details.size(); i++) {
                        PurDetail detail = details.get(i);
                        if (data.remindPosition == -1 && detail.boxNumber <= 0) {
                            data.remindPosition = i;
                        }
                        if (detail.boxNumber > 0)
                            data.hasInputBoxNumber = true;
                        detail.businessId = businessId;
                        detail.supplierId = mProduct.supplierId;
                        detail.supplerName = mProduct.supplierName;
                        detail.currencyId = mProduct.currencyId;
                        detail.currencyName = mProduct.currencyName;
                        detail.unitPrice = mProduct.unitPrice;
                        detail.taxPrice = mProduct.taxPrice;
                        detail.packingBox = mProduct.packingBox;
                        // The thumbnail from the parsed image is preferred over imagePath; when
                        // neither is present the row keeps whatever imageUrl it already had.
                        if (mProduct.image != null && !StringUtils.isEmpty(mProduct.image.thumbnailUrl))
                            detail.imageUrl = mProduct.image.thumbnailUrl;
                        else if (!StringUtils.isEmpty(mProduct.imagePath))
                            detail.imageUrl = mProduct.imagePath;
                        detail.purType = purType;
                        detail.boxWeight = mProduct.boxWeight;
                        detail.boxVolume = mProduct.boxVolume;
                        detail.productId = mProduct.sid;
                        detail.productNumber = mProduct.productNumber;
                        detail.title = mProduct.title;
                    }
                    data.details = details;
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                }
                return data;
            }
        }).compose(RxSchedulers.<PurDetailResult>ioTransformer()).subscribe(new DialogSubscriber<PurDetailResult>(mActivity, getString(R.string.submitting)) {
            @Override
            protected void _onError(String message) {
                showToast(message);
            }

            @Override
            protected void _onNext(PurDetailResult data, int position) {
                // When no row has any boxes, for example [0, 0], the screen closes without saving
                // anything.
                if (!data.hasInputBoxNumber) {
                    terminate(null);
                    return;
                }
                // When some rows are zero, the first one is highlighted and the user chooses: the
                // left button saves and then removes zero-box rows, the right button saves them as
                // they are.
                if (data.remindPosition != -1) {
                    adapter.setRemindPosition(data.remindPosition);
                    adapter.notifyDataSetChanged();
                    final MyDialog dialog = new MyDialog(mActivity);
                    dialog.setLayoutContent(getLayoutInflater().inflate(R.layout.dialog_layout_content, null));
                    dialog.setContentTitleMessage("", "存在采购箱数0的记录，确定继续？");
                    dialog.setLeftListener("不保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dialogDismiss();
                            saveData(data.details, false);
                        }
                    });
                    dialog.setRightListener("保存", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dialogDismiss();
                            saveData(data.details, true);
                        }
                    });
                    dialog.show();
                } else {
                    saveData(data.details, true);
                }
            }
        }));
    }

    /**
     * 保存数据
     *
     * @param details
     * @param isSaveZero 保存采购箱数为0的数据
     */
    private void saveData(final List<PurDetail> details, final boolean isSaveZero) {
        // Writes the product header first, then either replaces the stored rows for this type and
        // product (edit mode) or appends the new rows.
        mRxManager.add(Observable.just("check").map(new Func1<String, Integer>() {
            @Override
            public Integer call(String s) {
                try {
                    PurProduct purProduct = new PurProduct();
                    purProduct.businessId = businessId;
                    purProduct.productId = mProduct.sid;
                    purProduct.supplierId = mProduct.supplierId;
                    purProduct.supplierName = mProduct.supplierName;
                    purProduct.productId = mProduct.sid;
                    purProduct.title = mProduct.title;
                    purProduct.productNumber = mProduct.productNumber;
                    purProduct.unitPrice = mProduct.unitPrice;
                    purProduct.taxPrice = mProduct.taxPrice;
                    purProduct.packingBox = mProduct.packingBox;
                    purProduct.currencyId = mProduct.currencyId;
                    purProduct.currencyName = mProduct.currencyName;
                    if (mProduct.image != null && !StringUtils.isEmpty(mProduct.image.thumbnailUrl))
                        purProduct.imageUrl = mProduct.image.thumbnailUrl;
                    else if (!StringUtils.isEmpty(mProduct.imagePath))
                        purProduct.imageUrl = mProduct.imagePath;
                    purProduct.purType = purType;
                    DaoHelper.getInstance().savePurProduct(purProduct);

                    if (edit) {
                        DaoHelper.getInstance().savePurDetails(purProduct.purType, mProduct.sid, details);
                    } else {
                        DaoHelper.getInstance().appendPurDetails(details);
                    }

                    // Runs after the write; the delete is keyed only by product id and type, so it
                    // removes every zero-box row of this product and type.
                    if (!isSaveZero) {
                        DaoHelper.getInstance().deletePurDetailsBoxNumberZero(mProduct.sid,
                                purProduct.purType);
                    }
                } catch (Exception e) {
                    ToastUtil.getInstance().showToast(mActivity, e.getMessage());
                }
                return -1;
            }
        }).compose(RxSchedulers.<Integer>ioTransformer()).subscribe(new DialogSubscriber<Integer>(mActivity, getString(R.string.submitting)) {
            @Override
            protected void _onError(String message) {
                showToast(message);
            }

            // On success this shows a toast for the type, passes on the refresh flag, broadcasts
            // which tab to show and closes the screen.
            @Override
            protected void _onNext(Integer integer, int position) {
                try {
                    if (purType == PurType.ORDER.getValue())
                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.add_to_pur_order));
                    else
                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.add_to_pre_pur_order));
                    if (needResult)
                        setResult(Activity.RESULT_OK);
                    Intent intent = new Intent("kft.act.sub.tab");
                    // Tab index 1 for a confirmed order, 0 for any other type.
                    intent.putExtra("subTabIndex", (purType == PurType.ORDER.getValue() ? 1 : 0));
                    sendBroadcast(intent);
                    terminate(null);
                } catch (Exception e) {
                }
            }
        }));
    }

    /**
     * The title line is "number/title", for example "A12/Shirt"; with an empty title it becomes
     * just "A12" rather than "A12/".
     */
    private void setInfo() {
        String pn = StringUtils.isEmpty(mProduct.productNumber) ? "" : mProduct.productNumber + "/";
        pn += StringUtils.isEmpty(mProduct.title) ? "" : mProduct.title;
        tvProTitle.setText(pn);
        if (StringUtils.isEmpty(mProduct.title)) {
            tvProTitle.setText(mProduct.productNumber);
        }
        tvPrice.setText(NumericFormat.formatDouble(mProduct.unitPrice) + "(" + mProduct.currencyName + ")");
        // The image source is chosen in order: the parsed image's thumbnail when the image object
        // exists, even if that URL is empty, then imagePath, then the product's thumbnailUrl.
        String imageUrl = mProduct.thumbnailUrl;
        if (mProduct.image != null)
            imageUrl = mProduct.image.thumbnailUrl;
        else if (!StringUtils.isEmpty(mProduct.imagePath))
            imageUrl = mProduct.imagePath;
        if (!StringUtils.isEmpty(imageUrl)) {
            // Loads into a SimpleTarget, so the drawable is set on ivImage by hand once it is
            // ready; nothing is loaded when the chosen URL is empty.
            Glide.with((Activity) mActivity)
                    .load(imageUrl) // 加载图片
                    .placeholder(R.drawable.placeholder) // 占位图片
                    .into(new SimpleTarget<GlideDrawable>() {// 显示图片
                        @Override
                        public void onResourceReady(GlideDrawable b, GlideAnimation<? super GlideDrawable> animation) {
                            ivImage.setImageDrawable(b);
                        }
                    });
        }
    }

    /**
     * Carries checkData's scan result from the io thread to the subscriber that decides whether to
     * save, ask about zero rows, or close.
     */
    public class PurDetailResult {
        public List<PurDetail> details;
        /**
         * 第一条采购箱数为0的记录位置，-1表示没有
         */
        public int remindPosition;
        /**
         * true:存在输入的采购箱数
         */
        public boolean hasInputBoxNumber;
    }

    /**
     * Carries the stored rows and statistics loaded in getData to the subscriber that builds the
     * adapter.
     */
    private class PurDetailData {
        public List<PurDetail> list;
        public PurStatInfo stat;
    }
}
