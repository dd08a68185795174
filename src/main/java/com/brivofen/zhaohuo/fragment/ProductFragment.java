/*
 * Shows one product's details: a banner of its images, title, supplier, price, a list of
 * attributes and a vote and comment area, plus buttons that open a purchase screen. initView first
 * renders any copy found through DBHelper, then requests the product from KftBackendApi;
 * pull-to-refresh repeats that request. A response with error code 0 replaces mProduct, and the
 * product is re-rendered through setProductInfo. setProductInfo fills the text views at once, then
 * builds imageUrls and mAttrs inside an Rx map step, and its subscriber hands them to the banner
 * and the RecyclerView adapter. The host passes the product and currency through newInstance, can
 * push vote counts with setVote, and is told through Callback when an order button is used.
 */
package com.brivofen.zhaohuo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DBHelper;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.CommentsActivity;
import com.brivofen.zhaohuo.PurchaseActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.ProAttrAdapter;
import com.brivofen.zhaohuo.bean.CommentInfo;
import com.brivofen.zhaohuo.bean.ProAttr;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.loader.GlideImageLoader;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

/**
 * 商品
 */

public class ProductFragment extends BaseFragment {

    /**
     * Its height is set to the screen width in initView, and showPreview and the comments link
     * read its image list back.
     */
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.btn_pre_order)
    Button btnPreOrder;
    @BindView(R.id.btn_order)
    Button btnOrder;
    @BindView(R.id.loading)
    ProgressBar loading;

    /**
     * Set only by newInstance; a value of 0 or less skips the local database lookup in initView
     * but is still sent in the backend request.
     */
    private long productId;
    /**
     * Last product rendered: it comes from the local database first and is replaced only by a
     * backend response with error code 0. The order buttons, the comments link and showPreview
     * read it when clicked.
     */
    private Product mProduct;
    /**
     * Decimal places passed to NumericFormat for the price; nothing in this class changes it from
     * 2.
     */
    private int mCurrencyDecimals = 2;
    private long mCurrencyId;
    private String mCurrencyName;
    /**
     * Label and value rows for the attribute list, rebuilt from scratch on every setProductInfo
     * call.
     */
    List<ProAttr> mAttrs;
    /**
     * Banner image URLs taken from the product's images, rebuilt on every setProductInfo call.
     */
    List<String> imageUrls;
    FragmentActivity mActivity;
    /**
     * Optional listener called when an order button opens the purchase screen; when null, nothing
     * is called.
     */
    private Callback mCallback;

    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_vote)
    ImageView ivVote;
    @BindView(R.id.tv_datetime)
    TextView tvDatetime;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Sheet for writing a comment; a new one is created on each showDialogForComment call, and it
     * is dismissed after a successful submit.
     */
    private BottomSheetDialog bottomSheetDialog;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.iv_cha)
    ImageView ivCha;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    /**
     * Reset to true each time the comment sheet opens, so a new comment starts as a positive vote.
     */
    private boolean mVote; // 赞(true)或者差(false)
    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_purchaseOrderNumber)
    TextView tvPurchaseOrderNumber;

    /**
     * Fetches the product by id from the backend. On any response the loading indicator and the
     * refresh spinner stop first, so they end even when the response carries an error.
     * setProductInfo runs whenever mProduct is non-null, so a response with an error code
     * re-renders the previous copy. _onError leaves the view unchanged.
     */
    private void getProduct(long sid, final boolean isTerminate) {
        mRxManager.add(KftBackendApi.getInstance().getProduct(sid)
                .compose(RxSchedulers.<ResData<Product>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
                    @Override
                    protected void _onNext(ResData<Product> data, int errCode) {
                        loading.setVisibility(View.GONE);
                        if (swipeRefresh.isRefreshing()) {
                            swipeRefresh.setRefreshing(false);
                        }
                        if (data.error.code == 0) {
                            mProduct = data.data;
                        }
                        if (mProduct != null) {
                            setProductInfo(mProduct, isTerminate);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Stores the id and currency directly on the new instance; initView reads productId from it.
     */
    public static ProductFragment newInstance(long sid, long currencyId, String currencyName) {
        ProductFragment pf = new ProductFragment();
        pf.productId = sid;
        pf.mCurrencyId = currencyId;
        pf.mCurrencyName = currencyName;
        return pf;
    }

    /**
     * Renders in two stages: text views are set straight away, then an Rx map step builds the
     * image URLs and attribute rows into the imageUrls and mAttrs fields and returns null. The
     * subscriber reads those fields back to fill the banner and the list.
     */
    private void setProductInfo(final Product product, final boolean isTerminate) {
        // The title is the product number, with "/" and the title appended when a title exists;
        // for example "A100" and "Cup" give "A100/Cup".
        String title = product.productNumber;
        if (!StringUtils.isEmpty(product.title)) {
            title = title + "/" + product.title;
        }

        tvSupplier.setText(product.supplierName);
        tvTitle.setText(title);
        // The price text is the currency name followed by unitPrice, formatted to
        // mCurrencyDecimals places.
        tvPrice.setText(product.currencyName + NumericFormat.formatDigitToStr(product.unitPrice, mCurrencyDecimals));
        // The purchase-quantity row is hidden when purchaseOrderNumber is 0 or less, though its
        // text is still set.
        tvPurchaseOrderNumber.setVisibility(product.purchaseOrderNumber > 0 ? View.VISIBLE : View.GONE);
        tvPurchaseOrderNumber.setText(getString(R.string.purchase_unit1) + ":" + NumericFormat.formatDouble(product.purchaseOrderNumber));

        mRxManager.add(Observable.just(product)
                .map(new Func1<Product, R>() {
                    @Override
                    public R call(Product product) {
                        // When imagesJson is present, the list parsed from it overwrites
                        // product.images.
                        if (!StringUtils.isEmpty(product.imagesJson)) {
                            product.images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
                        }
                        // Images are chosen in order: the images list if it is non-empty,
                        // otherwise the single image, otherwise none. With none, imageUrls stays
                        // empty and the banner takes the placeholder branch.
                        List<ImageInfo> ims = new ArrayList<>();
                        if (!ListUtils.isEmpty(product.images)) {
                            ims = product.images;
                        } else if (product.image != null) {
                            ims.add(product.image);
                        }
                        imageUrls = new ArrayList<>();
                        for (ImageInfo im : ims) {
                            imageUrls.add(im.url);
                        }
                        // Both category levels are joined with a space, e.g. "Home" and "Mugs"
                        // give "Home Mugs"; if only the second level is set, the text begins with
                        // a space.
                        String categoryName1 = "";
                        if (!StringUtils.isEmpty(product.categoryName1)) {
                            categoryName1 = product.categoryName1;
                        }
                        if (!StringUtils.isEmpty(product.categoryName2)) {
                            categoryName1 = categoryName1 + " " + product.categoryName2;
                        }
                        // Fixed rows come first in this order; where a third argument is given, it
                        // is the unit label for the value.
                        mAttrs = new ArrayList<>();
                        mAttrs.add(new ProAttr("货号", product.productNumber));
                        mAttrs.add(new ProAttr("条形码", product.barcode));
                        mAttrs.add(new ProAttr("供货商", product.supplierName));
                        mAttrs.add(new ProAttr("分类", categoryName1));
                        mAttrs.add(new ProAttr("装箱数", NumericFormat.formatDouble(product.packingBox), "PCS"));
                        mAttrs.add(new ProAttr("中包数", NumericFormat.formatDouble(product.packingBag), "CTN/PCS"));
                        mAttrs.add(new ProAttr("每箱体积", NumericFormat.formatDouble(product.boxVolume), "CBM"));
                        mAttrs.add(new ProAttr("每箱重量", NumericFormat.formatDouble(product.boxWeight), "KG"));
                        //扩展属性
                        if (product.extras != null && product.extras.size() > 0) {
                            for (Map.Entry<String, String> map : product.extras.entrySet()) {
                                mAttrs.add(new ProAttr(map.getKey(), map.getValue()));
                            }
                        } else {
                            if (!StringUtils.isEmpty(product.extrasJson)) {
                                product.extras = Json2Bean.getMap(product.extrasJson, String.class);
                                for (Map.Entry<String, String> map : product.extras.entrySet()) {
                                    mAttrs.add(new ProAttr(map.getKey(), map.getValue()));
                                }
                            }
                        }
                        // The mapped value is never used; the subscriber reads only the fields set
                        // above.
                        return null;
                    }
                })
                .compose(RxSchedulers.<R>ioTransformer())
                .subscribe(new DialogSubscriber<R>(mActivity) {
                    @Override
                    protected void _onNext(R r, int errCode) {
                        // With URLs, the banner changes image every 5000 ms and a tap opens the
                        // preview at that position. Without URLs, it shows one placeholder
                        // drawable and this call sets no tap listener.
                        if (!ListUtils.isEmpty(imageUrls)) {
                            mBanner.setDelayTime(5000).setImages(imageUrls).setImageLoader(new GlideImageLoader()).start();
                            mBanner.setOnBannerListener(position -> {
                                showPreview(position);
                            });
                        } else {
                            List<Integer> images = new ArrayList<>();
                            images.add(R.drawable.placeholder);
                            mBanner.setDelayTime(5000).setImages(images).setImageLoader(new GlideImageLoader()).start();
                        }

                        // A new adapter is created and attached on each render, replacing the
                        // previous one.
                        ProAttrAdapter mAdapter = new ProAttrAdapter(mActivity);
                        rv.setAdapter(mAdapter);
                        mAdapter.setData(mAttrs);
                    }

                    @Override
                    protected void _onError(String message) {
                    }
                }));
    }

    /**
     * Opens a bottom sheet prefilled with comment.memo, with two vote frames that set mVote and
     * swap their backgrounds. Submitting an empty memo only shows a toast. Otherwise the comment
     * is posted; on error code 0 it is given the device's current time, shown as the latest
     * comment, and the sheet closes.
     */
    private void showDialogForComment(CommentInfo comment) {
        View sheetView = View.inflate(mActivity, R.layout.bottom_sheet_comment, null);
        bottomSheetDialog = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bottomSheetDialog.setContentView(sheetView);
        // Sets the design_bottom_sheet container's background to transparent, so only the inflated
        // layout draws a background.
        View view = bottomSheetDialog.getWindow()
                .findViewById(R.id.design_bottom_sheet);
        view.setBackgroundResource(android.R.color.transparent);
        bottomSheetDialog.show();
        sheetView.findViewById(R.id.iv_close).setOnClickListener(view1 -> bottomSheetDialog.dismiss());
        final EditText et = sheetView.findViewById(R.id.et);
        mVote = true;
        final FrameLayout vote0 = sheetView.findViewById(R.id.vote0);
        final FrameLayout vote1 = sheetView.findViewById(R.id.vote1);
        vote0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVote = true;
                vote0.setBackgroundResource(R.drawable.bg_vote0);
                vote1.setBackgroundResource(R.drawable.bg_vote1);
            }
        });
        vote1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVote = false;
                vote0.setBackgroundResource(R.drawable.bg_vote1);
                vote1.setBackgroundResource(R.drawable.bg_vote0);
            }
        });
        final TextView tvOk = sheetView.findViewById(R.id.btn);
        et.setText(comment.memo);
        et.requestFocus();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh CommentInfo is built instead of reusing the argument, so only productId,
                // memo and vote are set on what is sent.
                final CommentInfo commentInfo = new CommentInfo();
                commentInfo.productId = productId;
                commentInfo.memo = et.getText().toString();
                commentInfo.vote = mVote;
                if (StringUtils.isEmpty(commentInfo.memo)) {
                    ToastUtil.getInstance().showToast(mActivity, "请输入评论");
                    return;
                }
                mRxManager.add(KftBackendApi.getInstance().createProductComment(commentInfo)
                        .compose(RxSchedulers.<ResData<CommentInfo>>ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<CommentInfo>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String error) {
                                ToastUtil.getInstance().showToast(mActivity, error);
                            }

                            @Override
                            protected void _onNext(ResData<CommentInfo> data, int errCode) {
                                if (data.error.code == 0) {
                                    // The creation time is stamped locally as yyyy-MM-dd HH:mm:ss,
                                    // overwriting whatever the response carried.
                                    data.data.createDateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                    showNearbyComment(data.data);
                                    bottomSheetDialog.dismiss();
                                } else {
                                    // Non-zero error codes go to the same toast as other failures.
                                    _onError(data.error.message);
                                }
                            }
                        }));
            }
        });
    }

    /**
     * Copies the banner's image list into ImageItem entries, casting each entry to String. It then
     * opens ImagePreviewDelActivity at the tapped position, with the delete button off and the
     * product number as the extra title. Any exception is caught and ignored, and nothing opens.
     */
    final void showPreview(int position) {
        try {
            ArrayList<ImageItem> mImageItems = new ArrayList<>();
            for (int i = 0; i < mBanner.getImageUrls().size(); i++) {
                ImageItem mImageItem = new ImageItem();
                mImageItem.path = (String) mBanner.getImageUrls().get(i);
                mImageItems.add(mImageItem);
            }
            // An empty banner list shows a no-data toast instead of opening an empty preview.
            if (ListUtils.isEmpty(mImageItems)) {
                ToastUtil.getInstance().showToast(getActivity(), R.string.no_data);
                return;
            }
            Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) mImageItems);
            intentPreview.putExtra("selected_image_position", position);
            intentPreview.putExtra("extra_from_items", true);
            intentPreview.putExtra("extra_show_btn_del", false);
            intentPreview.putExtra("extra_show_append_title", mProduct.productNumber);
            startActivityForResult(intentPreview, 1);
        } catch (Exception e) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    /**
     * The null check lets this be called before the views are bound or after they are cleared.
     */
    public void hideVote() {
        if (tvAdd != null) {
            tvAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the cached local copy first, only for a positive id, then always requests fresh
     * data, so the screen can render twice. It then wires pull-to-refresh, the banner size, the
     * two order buttons, the comments link and the add-comment link.
     */
    @Override
    protected void initView() {
        mActivity = getActivity();
        // 读取本地数据
        if (productId > 0) {
            mProduct = DBHelper.getInstance().getProduct(productId);
        }
        if (mProduct != null) {
            setProductInfo(mProduct, false);
        }
        // 拉取远程数据
        getProduct(productId, false);

        rootView.findViewById(R.id.ll_supplier).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        swipeRefresh.setOnRefreshListener(() -> getProduct(productId, false));
        // The banner height is set to the screen width, so the banner is square when it fills the
        // width.
        mBanner.getLayoutParams().height = DensityUtil.getScreenWidth(mActivity);
        // Both order buttons send the same bundle except for purType: PRE_ORDER here and ORDER
        // below.
        btnPreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预下订单
                Bundle bundle = new Bundle();
                bundle.putLong("sid", mProduct.sid);
                bundle.putString("productNumber", mProduct.productNumber);
                bundle.putDouble("packingBox", mProduct.packingBox);
                bundle.putSerializable("product", mProduct);
                bundle.putInt("purType", PurType.PRE_ORDER.getValue());
                UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);

                if (mCallback != null) {
                    mCallback.onTerminate();
                }
            }
        });
        btnOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下订单
                Bundle bundle = new Bundle();
                bundle.putLong("sid", mProduct.sid);
                bundle.putString("productNumber", mProduct.productNumber);
                bundle.putDouble("packingBox", mProduct.packingBox);
                bundle.putSerializable("product", mProduct);
                bundle.putInt("purType", PurType.ORDER.getValue());
                UIHelper.jumpActivityWithBundle(mActivity, PurchaseActivity.class, bundle);

                if (mCallback != null) {
                    mCallback.onTerminate();
                }
            }
        });
        // Sends the id, title, price and currency name, and the first banner image only when it is
        // a String URL. With the placeholder, the first item is an Integer, so no imageUrl is
        // sent.
        rootView.findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", productId);
                if (mBanner.getImageUrls() != null && mBanner.getImageUrls().get(0) instanceof String) {
                    String url = (String) mBanner.getImageUrls().get(0);
                    bundle.putString("imageUrl", url);
                }
                bundle.putString("title", mProduct.title);
                bundle.putDouble("price", mProduct.unitPrice);
                bundle.putString("currencyName", mProduct.currencyName);
                UIHelper.jumpActivityWithBundle(getActivity(), CommentsActivity.class, bundle);
            }
        });

        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForComment(new CommentInfo());
            }
        });
    }

    @Override
    protected void lazyFetchData() {

    }

    public void setCallback(Callback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Implemented by the host to learn that an order button has opened the purchase screen.
     */
    public interface Callback {
        void onTerminate();
    }

    /**
     * Each count is shown with its icon only when it is above zero; for example, 3 and 0 show "3人"
     * beside the like icon and hide the other pair. When isVote is true the add-comment link is
     * hidden, and when false it is shown.
     */
    public void setVote(double usefulNumber, double uselessNumber, boolean isVote) {
        // 默认0
        ivZan.setVisibility(View.GONE);
        tvZan.setVisibility(View.GONE);
        ivCha.setVisibility(View.GONE);
        tvCha.setVisibility(View.GONE);
        // 赞
        if (usefulNumber > 0) {
            ivZan.setVisibility(View.VISIBLE);
            tvZan.setVisibility(View.VISIBLE);
            tvZan.setText(NumericFormat.formatDouble(usefulNumber) + "人");
        }
        // 差
        if (uselessNumber > 0) {
            ivCha.setVisibility(View.VISIBLE);
            tvCha.setVisibility(View.VISIBLE);
            tvCha.setText(NumericFormat.formatDouble(uselessNumber) + "人");
        }
        tvAdd.setVisibility(isVote ? View.GONE : View.VISIBLE);
    }

    /**
     * Fills the single latest-comment row from data, shows its views and hides the add-comment
     * link. The avatar loads through Glide only when a thumbnail URL is present; otherwise iv
     * keeps whatever image it already had.
     */
    public void showNearbyComment(CommentInfo data) {
        ivVote.setImageResource(data.vote ? R.mipmap.icon_zan : R.mipmap.icon_cha);
        tvName.setText(data.creatorUsername);
        tvDatetime.setText(data.createDateTime);
        tvComment.setText(data.memo);
        String thumbnailUrl = data.avatar != null ? data.avatar.thumbnailUrl : "";
        if (!StringUtils.isEmpty(thumbnailUrl)) {
            Glide.with(mActivity).load(thumbnailUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).centerCrop().into(iv);
        }

        tvAdd.setVisibility(View.GONE);
        iv.setVisibility(View.VISIBLE);
        ivVote.setVisibility(View.VISIBLE);
        tvName.setVisibility(View.VISIBLE);
        tvComment.setVisibility(View.VISIBLE);
        tvDatetime.setVisibility(View.VISIBLE);
    }
}
