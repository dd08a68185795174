/*
 * Shows a paged, filterable product list that first fills from the local database cache and then
 * from the backend through the presenter, writing each successful page back to that cache. The
 * filter setters only store fields. getReq folds them into a new ReqProduct on every load, and
 * from the outer reqFilter it takes just inPurchase. Each row shows the image, a status tag, the
 * price, and either packing figures (grid) or a configurable attribute grid with swipe actions for
 * delete, pre-order, order and edit. In check mode, taps toggle positions in the adapter's checked
 * set instead of reaching the OnItemClickListener. showGrid picks the row layout and the layout
 * manager, and setItemData branches on it too, so all three must agree.
 */
package com.brivofen.zhaohuo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.daimajia.swipe.SwipeLayout;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ProductsData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqProduct;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.TimestampUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.util.glide.GlideRoundTransform;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.global.KFTConst;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.ProductActivity0;
import com.brivofen.zhaohuo.PurchaseActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.AttrAdapter;
import com.brivofen.zhaohuo.bean.AttrInfo;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.ProductsPresenter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * mAdapter, mPresenter, mRxManager, PAGE and isShowDialog come from BaseListFragment. The
 * presenter loads pages and the adapter holds the Product rows and the checked positions.
 */
public class ProductsFragmentNew extends BaseListFragment<ProductsPresenter, Product> {

    /**
     * role and userId are read once in newInstance and are used only by the delete permission
     * check. Create instances through newInstance, because setItemData uses role and timestamp
     * directly.
     */
    private String role;
    private long userId;
    private TimestampUtil timestamp;
    private int height;
    /**
     * Page size for server requests. It is also the row count read from the cache, and half of it
     * (15) is the preload threshold.
     */
    private final int size = 30;
    /**
     * mOrderBy/mOrder and mRecommend exclude each other. setOrderBy resets mRecommend to -1, and
     * setRecommend clears both ordering fields.
     */
    private String mSearchWord, mOrder, mOrderBy, mStartDateTime, mEndDateTime;
    private int mRecommend;
    private double mMinPrice, mMaxPrice;
    /**
     * Zero means no category. getReq sends categoryIds only when this is positive.
     */
    private long mCategoryId;
    private String mTagNames, mOperatorIds, mSupplierIds;
    private RecyclerView.ItemDecoration mDecor;
    private boolean showGrid; // 显示两列
    /**
     * Column count of the attribute grid inside each list row, not of the main list. Zero or below
     * falls back to 4 columns.
     */
    private int mSpanCount = 2;
    private boolean showCheck; // 条目是否有选中模式
    private final int selectMax = 9999; // 选择最大条数
    private OnItemClickListener mListener;
    /**
     * Attribute definitions whose code picks which product field each row shows. An empty list
     * falls back to four fixed packing attributes.
     */
    private List<AttrInfo> mAttrs = new ArrayList<>();
    private ReqProduct reqFilter; // 外层设置重要过滤条件

    public ProductsFragmentNew() {
    }

    /**
     * Fills the fields that setItemData and the delete check need. role defaults to "" and userId
     * to 0 when the prefs lack them.
     */
    public static ProductsFragmentNew newInstance(final int height) {
        ProductsFragmentNew productsFragment = new ProductsFragmentNew();
        productsFragment.timestamp = new TimestampUtil();
        productsFragment.height = height;
        productsFragment.role = KFTApplication.getInstance().getGlobalPrefs().getString("role", "");
        productsFragment.userId = KFTApplication.getInstance().getGlobalPrefs().getLong("userid", 0);
        return productsFragment;
    }

    /**
     * Before the adapter exists, only the flag is stored. Turning the mode off also clears the
     * selection, and clearCheckedPositions rebinds. Turning it on just rebinds so the check icons
     * appear.
     */
    public void showCheck(final boolean showCheck) {
        this.showCheck = showCheck;
        if (mAdapter != null) {
            if (!showCheck) {
                clearCheckedPositions();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Needs mAdapter to exist. It empties the adapter's checked set and rebinds every row so the
     * icons deselect.
     */
    public void clearCheckedPositions() {
        mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    public void onRefreshUI() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one position. Unchecking always works. Checking is refused with a toast once
     * selectMax positions are held, e.g. with 9999 checked a 10000th tap only shows the toast and
     * skips the rebind.
     */
    private void checkedPositions(final int position) {
        if (mAdapter.getCheckedPositions().contains(position)) {
            mAdapter.uncheckPosition(position);
        } else {
            if (mAdapter.getCheckedPositions().size() >= selectMax) {
                ToastUtil.getInstance().showToast(getActivity(), String.format(getString(R.string.max_select), selectMax + ""));
                return;
            }
            mAdapter.checkPosition(position);
        }
        mAdapter.notifyDataSetChanged();
    }

    public int getSelectCount() {
        return mAdapter == null ? 0 : mAdapter.getCheckedPositions().size();
    }

    /**
     * Each checked position is looked up in the adapter's current data, so the list follows the
     * checked set's iteration order.
     */
    public List<Product> getCheckedGoodsList() {
        final List<Product> list = new ArrayList<>();
        for (Integer position : mAdapter.getCheckedPositions()) {
            list.add(getGoods(position));
        }
        return list;
    }

    public Product getGoods(final int position) {
        return mAdapter.getItem(position);
    }

    public void setSupplierIds(final String mSupplierIds) {
        this.mSupplierIds = mSupplierIds;
    }

    public void setOperatorIds(final String mOperatorIds) {
        this.mOperatorIds = mOperatorIds;
    }

    public void setSearchWord(final String mSearchWord) {
        this.mSearchWord = mSearchWord;
    }

    public void setTagNames(final String mTagNames) {
        this.mTagNames = mTagNames;
    }

    public void setCategoryId(final long mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public void setMinMaxPrice(final double mMinPrice, final double mMaxPrice) {
        this.mMinPrice = mMinPrice;
        this.mMaxPrice = mMaxPrice;
    }

    public void setOrderBy(final String orderBy, final String order) {
        mOrderBy = orderBy;
        mOrder = order;
        mRecommend = -1;
    }

    public void setRecommend(final int recommend) {
        mRecommend = recommend;
        mOrderBy = null;
        mOrder = null;
    }

    public void setDateTime(final String mStartDateTime, final String mEndDateTime) {
        this.mStartDateTime = mStartDateTime;
        this.mEndDateTime = mEndDateTime;
    }

    /**
     * Resets only the query fields to ordering by updateTime descending with no other filters.
     * reqFilter and the display settings keep their values.
     */
    public void clearFilter() {
        mOrderBy = "updateTime";
        mOrder = "desc";
        mSearchWord = null;
        mRecommend = -1;
        mMinPrice = 0;
        mMaxPrice = 0;
        mCategoryId = 0;
        mTagNames = null;
        mOperatorIds = null;
        mSupplierIds = null;
        mStartDateTime = null;
        mEndDateTime = null;
    }

    @Override
    protected Observable getObservable() {
        // PAGE is kept by the base class. A new request object is built for each page, so filter
        // changes apply to the next load.
        return mPresenter.loadData(getReq(), PAGE, size);
    }

    /**
     * Used both for the cache query in lazyFetchData and for the server request, so both see the
     * same filters.
     */
    private ReqProduct getReq() {
        final ReqProduct req = new ReqProduct();
        req.searchWord = mSearchWord;
        req.orderBy = mOrderBy;
        req.order = mOrder;
        req.recommended = mRecommend;
        // Only inPurchase is taken from the outer filter. Its other fields never reach the
        // request.
        if (reqFilter != null) {
            req.inPurchase = reqFilter.inPurchase;
        }

        req.minPrice = mMinPrice;
        req.maxPrice = mMaxPrice;

        req.startDateTime = mStartDateTime;
        req.endDateTime = mEndDateTime;
        // e.g. id 12 becomes the string "12". Zero or negative ids send no category.
        if (mCategoryId > 0)
            req.categoryIds = mCategoryId + "";
        req.tagNames = mTagNames;
        req.operatorIds = mOperatorIds;
        req.supplierIds = mSupplierIds;
        return req;
    }

    @Override
    protected void lazyFetchData() {
        try {
            // 先显示本地缓存的商品
            final List<Product> productList = DBHelper.getInstance().getProducts(getReq(), 0, size);
            if (!ListUtils.isEmpty(productList)) {
                showListData(productList);
            } else
                isShowDialog = false;
            super.lazyFetchData();
        } catch (Exception e) {
            isShowDialog = false;
            super.lazyFetchData();
        }
    }

    @Override
    public void step(int how, Object data) {
        super.step(how, data);
        // The "products" string only triggers the chain. The work reads the captured response,
        // which is cast to ResData<ProductsData>.
        mRxManager.add(Observable.just("products")
                .map(new Func1<String, R>() {
                    @Override
                    public R call(String s) {
                        ResData<ProductsData> resData = (ResData<ProductsData>) data;
                        // Only error code 0 with a non-empty list is saved to the cache.
                        if (resData.error.code == 0 && resData.data.list.size() > 0)
                            DBHelper.getInstance().saveProducts(resData.data.list);
                        // Both subscriber callbacks ignore their input, so null is returned.
                        return null;
                    }
                })
                .compose(RxSchedulers.<R>newThreadTransformer())
                .subscribe(new DialogSubscriber<R>(getActivity()) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(R r, int what) {

                    }
                }));
    }

    /**
     * Zero gives "0" directly. Other values go through NumericFormat.formatDouble.
     */
    private String getValue(final double value) {
        if (value == 0) {
            return "0";
        } else {
            return NumericFormat.formatDouble(value);
        }
    }

    @Override
    protected int getItemLayout() {
        return showGrid ? R.layout.item_product_cols : R.layout.item_product;
    }

    @Override
    protected void setItemData(final BaseViewHolder viewHolder, final Product item, final int position) {
        final ImageView imageView = (ImageView) viewHolder.getView(R.id.iv);
        String url = item.thumbnailUrl;
        String src = item.url;
        // When the product has no url of its own, both the full and thumbnail urls come from
        // item.image.
        if (StringUtils.isEmpty(src) && item.image != null) {
            src = item.image.url;
            url = item.image.thumbnailUrl;
        }
        if (!StringUtils.isEmpty(src)) {
            // The thumbnail request shows while the full image loads. Corners are rounded by 5 in
            // grid mode and 0 in list mode.
            DrawableTypeRequest<String> thumbnailRequest = Glide
                    .with(getActivity())
                    .load(url);
            Glide
                    .with(getActivity())
                    .load(src)
                    .thumbnail(thumbnailRequest)
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(getActivity(), showGrid ? 5 : 0)})
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.placeholder);
        }
        // Ignored in check mode. Otherwise it previews every url in product.images, or the single
        // image when that list is empty. With no image at all, the click goes to the listener.
        imageView.setOnClickListener(v -> {
            if (showCheck) {
                return;
            }
            final Product product = mAdapter.getItem(position);
            final ArrayList<ImageItem> images = new ArrayList<>();
            if (!ListUtils.isEmpty(product.images)) {
                for (int i = 0; i < product.images.size(); i++) {
                    final ImageItem imageItem = new ImageItem();
                    imageItem.path = product.images.get(i).url;
                    images.add(imageItem);
                }
            } else if (product.image != null) {
                images.add(new ImageItem(product.image.url));
            }
            if (!ListUtils.isEmpty(images)) {
                // Preview opens at index 0 with the delete button hidden and the product title
                // appended.
                final Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", images);
                intent.putExtra("selected_image_position", 0);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("extra_show_btn_del", false);
                intent.putExtra("extra_show_append_title", product.title);
                startActivityForResult(intent, 1);
            } else if (mListener != null) {
                mListener.onItemClick(position, product);
            }
        });
        // The tag follows a fixed priority: recommended first, then purchaseOrderCount > 0, then
        // prePurchaseOrderCount > 0. A recommended product with orders still shows the recommended
        // tag.
        String tip = "";
        if (item.recommended) {
            tip = "推荐";
        } else {
            if (item.purchaseOrderCount > 0) {
                tip = "已入";
            } else if (item.prePurchaseOrderCount > 0) {
                tip = "预采";
            }
        }
        final TextView tvStatus = (TextView) viewHolder.getView(R.id.tv_status);
        if (!StringUtils.isEmpty(tip)) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(tip);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        // A missing currency name falls back to KFTConst.DEF_CURRENCY_NAME, and the price shows as
        // that name followed by the formatted unit price.
        final String currency = StringUtils.isEmpty(item.currencyName) ? KFTConst.DEF_CURRENCY_NAME : item.currencyName;
        viewHolder.setText2(R.id.tv_supplier, item.supplierName)
                .setText2(R.id.tv_title, item.title)
                .setText2(R.id.tv_productNumber, item.productNumber)
                .setText2(R.id.tv_price, currency + NumericFormat.formatDouble(item.unitPrice));
        if (showGrid) {
            viewHolder.setText2(R.id.tv_packingBox, "装箱数 " + NumericFormat.formatDouble(item.packingBox))
                    .setText2(R.id.tv_packingBag, "中箱数 " + NumericFormat.formatDouble(item.packingBag))
                    .setText2(R.id.tv_boxVolume, "箱体积 " + NumericFormat.formatDouble(item.boxVolume))
                    .setText2(R.id.tv_boxWeight, "箱重量 " + NumericFormat.formatDouble(item.boxWeight));
        } else {
            // createTime must begin with at least 10 digits. They are parsed as seconds and shown
            // as yyyy-MM-dd, so a 13-digit millisecond string is cut to its leading 10.
            viewHolder.setText2(R.id.tv_date, timestamp.timestampToStr(Integer.valueOf(Integer.parseInt(item.createTime.substring(
                    0, 10))), "yyyy-MM-dd"));
            String value;
            final List<AttrInfo> attrs = new ArrayList<>();
            // Each definition is copied so the shared mAttrs entries never get a row's value.
            // Codes are matched case-insensitively.
            if (mAttrs.size() > 0) {
                for (int i = 0; i < mAttrs.size(); i++) {
                    final AttrInfo attrInfo = mAttrs.get(i);
                    final String code = attrInfo.code;
                    final AttrInfo copy = attrInfo.copy();
                    if (code.equalsIgnoreCase("boxWeight")) {
                        value = getValue(item.boxWeight);
                    } else if (code.equalsIgnoreCase("boxVolume")) {
                        value = getValue(item.boxVolume);
                    } else if (code.equalsIgnoreCase("packingBag")) {
                        value = getValue(item.packingBag);
                    } else if (code.equalsIgnoreCase("packingBox")) {
                        value = getValue(item.packingBox);
                    } else if (code.equalsIgnoreCase("purchaseTotalBoxNumber")) {
                        value = getValue(item.purchaseTotalBoxNumber);
                    } else if (code.equalsIgnoreCase("purchaseTotalPrice")) {
                        value = getValue(item.purchaseTotalPrice);
                    } else if (code.equalsIgnoreCase("purchaseOrderNumber")) {
                        value = getValue(item.purchaseOrderNumber);
                    } else if (code.equalsIgnoreCase("arrivedOrderNumber")) {
                        value = getValue(item.arrivedOrderNumber);
                    } else if (code.equalsIgnoreCase("containerOrderNumber")) {
                        value = getValue(item.containerOrderNumber);
                    } else if (code.equalsIgnoreCase("customsOrderNumber")) {
                        value = getValue(item.customsOrderNumber);
                    } else if (code.equalsIgnoreCase("purchaseOrderPrice")) {
                        value = getValue(item.purchaseOrderPrice);
                    } else if (code.equalsIgnoreCase("purchaseOrderTaxPrice")) {
                        value = getValue(item.purchaseOrderTaxPrice);
                    } else {
                        // 自定义属性，代码以 "extra-" 开头
                        value = "";
                        if (item.extras != null) {
                            // e.g. code "extra-color" looks up key "color". A missing key or null
                            // extras leaves the value "".
                            final String key = code.replace("extra-", "");
                            if (item.extras.containsKey(key))
                                value = item.extras.get(key);
                        }
                    }
                    copy.value = value;
                    attrs.add(copy);
                }
            } else {
                // Each add at index 0 pushes earlier entries right, so the final order is 装箱数,
                // 中包数, 体积, 重量.
                attrs.add(0, new AttrInfo("", "重量", getValue(item.boxWeight)));
                attrs.add(0, new AttrInfo("", "体积", getValue(item.boxVolume)));
                attrs.add(0, new AttrInfo("", "中包数", getValue(item.packingBag)));
                attrs.add(0, new AttrInfo("", "装箱数", getValue(item.packingBox)));
            }
            // A new adapter and layout manager are set on every bind, so column count and
            // attributes follow the current settings.
            final AttrAdapter attrAdapter = new AttrAdapter(getActivity());
            attrAdapter.setData(attrs);
            RecyclerView rvAttr = (RecyclerView) viewHolder.getView(R.id.rv_attr);
            final int cols = mSpanCount <= 0 ? 4 : mSpanCount;
            rvAttr.setLayoutManager(new GridLayoutManager(getActivity(), cols));
            rvAttr.setAdapter(attrAdapter);
            // Passes the attribute's index, not the row position, together with the row's product.
            // In check mode the tap is ignored.
            attrAdapter.setListener(new AttrAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(final int posiiton, final AttrInfo attr) {
                    if (showCheck) {
                        return;
                    }
                    if (mListener != null) {
                        mListener.onItemClick(posiiton, item);
                    }
                }
            });
            final SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.swipe_layout);
            // In check mode the swipe actions are hidden so taps only toggle selection.
            if (showCheck) {
                viewHolder.getView(R.id.ll_swipe).setVisibility(View.GONE);
            } else {
                viewHolder.getView(R.id.ll_swipe).setVisibility(View.VISIBLE);
                // 删除
                viewHolder.getView(R.id.delete).setOnClickListener(v -> {
                    swipeLayout.close();
                    // Allowed for role root or boss, case-insensitive, or for the product's
                    // creator. An empty role allows only the creator.
                    final boolean authority = role.equalsIgnoreCase("root") || role.equalsIgnoreCase("boss") ||
                            item.creatorId == userId;
                    if (!authority) {
                        ToastUtil.getInstance().showToast(getActivity(), (getString(R.string.access_denied)));
                        return;
                    }

                    // The checks run in order, and the first failing one shows its toast and
                    // stops. Products with purchase orders, pre-purchase orders, or a local
                    // purchase-cart entry are not deleted.
                    if (item.purchaseOrderCount > 0) {
                        ToastUtil.getInstance().showToast(getActivity(), "已入 。不可删", true);
                        return;
                    }

                    if (item.prePurchaseOrderCount > 0) {
                        ToastUtil.getInstance().showToast(getActivity(), "预采 。不可删", true);
                        return;
                    }

                    if (DaoHelper.getInstance().getPurProduct(item.sid) != null) {
                        ToastUtil.getInstance().showToast(getActivity(), "已加入采购车，不可删", true);
                        return;
                    }

                    // Sends one id. Success needs error code 0 and a positive count. The cache row
                    // is then deleted by the returned id, and the row at the bound position is
                    // removed.
                    List<Long> ids = new ArrayList<Long>();
                    ids.add(item.sid);
                    mRxManager.add(KftBackendApi
                            .getInstance()
                            .deleteProducts(ids)
                            .compose(RxSchedulers.<ResData<SimpleData>>ioTransformer())
                            .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                                @Override
                                protected void _onError(String message) {
                                    ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                                }

                                @Override
                                protected void _onNext(ResData<SimpleData> data, int what) {
                                    if (data.error.code == 0 && data.data.count > 0) {
                                        DBHelper.getInstance().deleteProduct(data.data.id);
                                        ToastUtil.getInstance().showCustomToast2(getActivity(), getString(R.string.removed));
                                        remove(position);
                                    } else {
                                        ToastUtil.getInstance().showToast(getActivity(), data.error);
                                    }
                                }
                            }));
                });

                // Both purchase buttons open PurchaseActivity for this product and differ only in
                // the PurType value passed.
                viewHolder.getView(R.id.btn1).setOnClickListener(v -> {
                    swipeLayout.close();
                    jumpPurchase(item, PurType.PRE_ORDER.getValue());
                });

                viewHolder.getView(R.id.btn2).setOnClickListener(v -> {
                    swipeLayout.close();
                    jumpPurchase(item, PurType.ORDER.getValue());
                });

                // Opens ProductActivity0 with the product's id and currency for editing.
                viewHolder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        swipeLayout.close();
                        Bundle bundle = new Bundle();
                        bundle.putLong("productId", item.sid);
                        bundle.putLong("currencyId", item.currencyId);
                        bundle.putString("currencyName", item.currencyName);
                        bundle.putInt("fromType", 0x04);
                        UIHelper.jumpActivityWithBundle(getActivity(), ProductActivity0.class, bundle);
                    }
                });

            }
        }

        // 选中状态
        final ImageView ivCheck = (ImageView) viewHolder.getView(R.id.iv_check);
        // The icon shows whether this position is in the checked set, and tapping it toggles the
        // same set as a tap on the row.
        if (showCheck) {
            ivCheck.setVisibility(View.VISIBLE);
            ivCheck.setSelected(mAdapter.getCheckedPositions().contains(position));
            ivCheck.setOnClickListener(v -> checkedPositions(position));
        } else
            ivCheck.setVisibility(View.GONE);
        // In check mode the row toggles selection. Otherwise the tap goes to mListener when one is
        // set.
        viewHolder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (showCheck) {
                    checkedPositions(position);
                } else {
                    if (mListener != null) {
                        mListener.onItemClick(position, item);
                    }
                }
            }
        });
    }

    /**
     * Passes sid, productNumber and packingBox as separate extras and the whole product as a
     * Serializable, with purType choosing the purchase kind.
     */
    private void jumpPurchase(final Product product, final int purType) {
        final Bundle bundle = new Bundle();
        bundle.putLong("sid", product.sid);
        bundle.putString("productNumber", product.productNumber);
        bundle.putDouble("packingBox", product.packingBox);
        bundle.putSerializable("product", product);
        bundle.putInt("purType", purType);
        UIHelper.jumpActivityWithBundle(getActivity(), PurchaseActivity.class, bundle);
    }

    public void setListener(final OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setShowGrid(final boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setSpanCount(final int spanCount) {
        this.mSpanCount = spanCount;
    }

    /**
     * Stores the list reference. Rows pick it up the next time they bind.
     */
    public void setAttrs(final List<AttrInfo> attrs) {
        this.mAttrs = attrs;
    }

    public void setReqFilter(final ReqProduct reqFilter) {
        this.reqFilter = reqFilter;
    }

    /**
     * Left empty because setItemData wires clicks on each row's own views.
     */
    @Override
    protected void onItemClick(final View v, final int position) {
    }

    /**
     * The saved decoration is removed first so repeated calls do not stack dividers. Grid mode
     * always uses 2 columns, whatever mSpanCount holds. List mode adds one divider and stores it,
     * read back as decoration 0.
     */
    @Override
    protected void setRecyclerViewStyle() {
        getRecyclerView().setPreloadEnabled(true);
        getRecyclerView().setPreloadThreshold(size / 2);
        if (mDecor != null) {
            getRecyclerView().removeItemDecoration(mDecor);
        }
        if (showGrid) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mPresenter.getContext(), 2);
            getRecyclerView().setLayoutManager(gridLayoutManager);
        } else {
            getRecyclerView().setLayoutManager(new LinearLayoutManager(mPresenter.getContext()));

            final ColorDividerItemDecoration colorDecor = new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1);
            getRecyclerView().addItemDecoration(colorDecor);
            mDecor = getRecyclerView().getItemDecorationAt(0);
        }
    }

    /**
     * onItemClick is raised from row, image and attribute taps outside check mode.
     */
    public interface OnItemClickListener {
        void onItemClick(final int position, final Product product);

        void onFindTheSame(final int position, final Product product);
    }
}
