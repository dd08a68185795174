/*
 * Shows a product list that first fills from the local database and then loads pages from the
 * presenter, saving each successful server page back to the database on a new thread. The filter
 * setters only change fields, and getReq reads them into a new ReqProduct on every load, so a
 * filter change shows up at the next fetch. newInstance fills timestamp, business id, role and
 * user id; setItemData uses timestamp for the date and role and userId for delete rights. Each row
 * offers image preview, swipe-to-delete, a detail click passed to OnItemClickListener, and an
 * optional checkbox whose state is kept in the adapter's checked positions.
 */
package com.brivofen.zhaohuo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.presenter.ProductsPresenter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

@Deprecated
public class ProductsFragment extends BaseListFragment<ProductsPresenter, Product> {


    /**
     * businessId, userId and role are set only by newInstance; role and userId decide who may
     * delete a row.
     */
    private long businessId;
    private long userId;
    private String role;
    /**
     * The search and filter fields below are read only by getReq; the setters change them without
     * reloading the list.
     */
    private String mSearchWord;
    private String mOrderBy;
    private String mOrder;
    /**
     * setOrderBy and clearFilter set this to -1, and setRecommend nulls the sort fields, so
     * choosing one of sort or recommended resets the other.
     */
    private int mRecommend;
    /**
     * Both are 0 after clearFilter and are sent as they are, with no range check between them.
     */
    private double mMinPrice;
    private double mMaxPrice;
    private long mCategoryId;
    private String mTagNames;
    private String mOperatorIds;
    private String mSupplierIds;
    private TimestampUtil timestamp;
    /**
     * Page size for the cached read, each server page and the preload threshold; with 30,
     * preloading triggers at 15.
     */
    private int size = 30;
    private int height;
    /**
     * Upper bound on how many rows can be checked at once.
     */
    private int selectMax = 9999;

    private OnItemClickListener mListener;
    /**
     * When true, setItemData shows the check icon on each row and wires its click.
     */
    private boolean showCheck;

    public ProductsFragment() {
    }

    /**
     * Builds a new request on every call, so each load uses whatever the setters stored last.
     */
    private ReqProduct getReq() {
        ReqProduct reqProduct = new ReqProduct();
        reqProduct.businessId = businessId;

        reqProduct.searchWord = mSearchWord;
        reqProduct.orderBy = mOrderBy;
        reqProduct.order = mOrder;
        reqProduct.recommended = mRecommend;
        reqProduct.minPrice = mMinPrice;
        reqProduct.maxPrice = mMaxPrice;
        // A category is sent only when positive: 0 after clearFilter leaves categoryIds unset,
        // while 42 becomes "42".
        if (mCategoryId > 0) {
            reqProduct.categoryIds = "" + mCategoryId;
        }
        reqProduct.tagNames = mTagNames;
        reqProduct.operatorIds = mOperatorIds;
        reqProduct.supplierIds = mSupplierIds;

        return reqProduct;
    }

    /**
     * Reads business id, role and user id at creation time, so later changes to them in the app do
     * not reach this fragment.
     */
    public static ProductsFragment newInstance(int height) {
        ProductsFragment fragment = new ProductsFragment();
        fragment.timestamp = new TimestampUtil();
        fragment.height = height;
        fragment.businessId = KFTApplication.getInstance().getBusinessId();
        // Missing prefs give role "" and userId 0, which pass neither the role check nor, unless
        // creatorId is 0, the creator check.
        fragment.role = KFTApplication.getInstance().getGlobalPrefs().getString("role","");
        fragment.userId = KFTApplication.getInstance().getGlobalPrefs().getLong("userid",0);
        return fragment;
    }

    /**
     * Returns 0 before the adapter exists.
     */
    public int getSelectCount() {
        return mAdapter == null ? 0 : mAdapter.getCheckedPositions().size();
    }

    public void setSearchWord(String mSearchWord) {
        this.mSearchWord = mSearchWord;
    }

    public void setCategoryId(long categoryId) {
        mCategoryId = categoryId;
    }

    public void setTagNames(String mTagNames) {
        this.mTagNames = mTagNames;
    }

    public void setOperatorIds(String mOperatorIds) {
        this.mOperatorIds = mOperatorIds;
    }

    public void setSupplierIds(String mSupplierIds) {
        this.mSupplierIds = mSupplierIds;
    }

    public void setOrderBy(String orderBy,String order) {
        mOrderBy = orderBy;
        mOrder = order;
        mRecommend = -1;
    }

    public void setRecommend(int checkedId) {
        mRecommend = checkedId;
        mOrderBy = null;
        mOrder = null;
    }

    public void setMinMaxPrice(double minPrice, double maxPrice) {
        mMinPrice = minPrice;
        mMaxPrice = maxPrice;
    }

    /**
     * Resets to newest-updated-first and clears every filter; the list keeps its rows until the
     * next fetch.
     */
    public void clearFilter() {
        mOrderBy = "updateTime";
        mOrder = "desc";
        mSearchWord=null;
        mRecommend = -1;
        mMinPrice = 0;
        mMaxPrice = 0;
        mCategoryId = 0;
        mTagNames = null;
        mOperatorIds = null;
        mSupplierIds = null;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();

        getRecyclerView().setPreloadEnabled(true);//开启预加载功能
        // size / 2 sets how near the end of the list preloading starts.
        getRecyclerView().setPreloadThreshold(size / 2);//设置预加载的触发长度(越小越快触发加载)
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }


    @Override
    protected void lazyFetchData() {
        try {
            // Shows the first size rows from the local database at once, before the network load
            // that the base class starts.
            List<Product> list = DBHelper.getInstance().getProducts(getReq(), 0, size);
            if (!ListUtils.isEmpty(list)) {
                showListData(list);
            } else {
                // With no cached rows, isShowDialog is turned off before the base fetch runs; with
                // cached rows it is left as it was.
                isShowDialog = false;
            }

            super.lazyFetchData();
        } catch (Exception e) {
            isShowDialog = false;
            super.lazyFetchData();
        }
    }

    @Override
    protected Observable getObservable() {
        // PAGE comes from the base class; the request is rebuilt here so the current filters apply
        // to every page.
        return mPresenter.loadData(getReq(), PAGE, size);
    }

    @Override
    public void step(final int loadStatus, final Object data) {
        // The base class handles the result first; the cache write below runs separately and does
        // not delay the list.
        super.step(loadStatus, data);

        // The constant "products" only starts the chain; the map runs on a new thread, its null
        // result is unused and both subscriber callbacks are empty.
        mRxManager.add(Observable.just("products").map(new Func1<String, R>() {
            @Override
            public R call(String s) {
                ResData resData = (ResData) data;
                // data is cast to ResData holding ProductsData; only a zero error code with a
                // non-empty list is written to the database.
                if (resData.error.code == 0 && ((ProductsData) resData.data).list.size() > 0) {
                    //存入数据库
                    DBHelper.getInstance().saveProducts(((ProductsData) resData.data).list);
                }
                return null;
            }
        }).compose(RxSchedulers.newThreadTransformer()).subscribe(new DialogSubscriber<R>(getActivity()) {
            @Override
            protected void _onNext(R contacts, int code) {

            }

            @Override
            protected void _onError(String message) {

            }
        }));

    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_product;
    }

    @Override
    protected void setItemData(BaseViewHolder holder, final Product item, final int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.iv);
        // Holders are reused, so the placeholder is set before Glide loads, which stops the
        // previous row's image from showing.
        imageView.setImageResource(R.drawable.placeholder);

        String url = item.thumbnailUrl;
        // The nested image thumbnail wins over the product's own thumbnailUrl when present.
        if (item.image != null && !StringUtils.isEmpty(item.image.thumbnailUrl)) {
            url = item.image.thumbnailUrl;
        }

        Glide.with(getActivity()).load(url).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable
                .placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is read from the adapter at click time rather than from the bound
                // item.
                Product product = mAdapter.getItem(position);
                ArrayList<ImageItem> imageItems = new ArrayList<>();
                // Uses the full image group when there is one, otherwise the single image; with
                // neither, nothing opens.
                if (!ListUtils.isEmpty(product.images)) {
                    for (int i = 0; i < product.images.size(); i++) {
                        ImageItem imageItem = new ImageItem();
                        imageItem.path = product.images.get(i).url;
                        imageItems.add(imageItem);
                    }
                } else {
                    if (product.image != null) {
                        // 没有图组
                        imageItems.add(new ImageItem(product.image.url));
                    }
                }

                // 判断商品是否带有图片
                if (ListUtils.isEmpty(imageItems)) {
                    return;
                }

                Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                // The preview opens at the first image with the delete button hidden and the
                // product title appended.
                intent.putExtra("extra_image_items", imageItems);
                intent.putExtra("selected_image_position", 0);
                intent.putExtra("extra_from_items", true);
                intent.putExtra("extra_show_btn_del", false);
                intent.putExtra("extra_show_append_title", product.title);
                startActivityForResult(intent, 1);
            }
        });

        // 显示推荐，已采购，预采购
        String statusStr = "";
        // Badge priority is recommended, then purchased, then pre-purchased; a recommended product
        // with purchaseOrderCount 3 still shows 推荐.
        if (item.recommended) {
            statusStr = "推荐";
        } else if (item.purchaseOrderCount > 0) {
            statusStr = "已入";
        } else if (item.prePurchaseOrderCount > 0) {
            statusStr = "预采";
        }

        TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
        if (!StringUtils.isEmpty(statusStr)) {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(statusStr);
        } else {
            tvStatus.setVisibility(View.GONE);
        }

        String currencyName = "";
        if (!StringUtils.isEmpty(item.currencyName)) {
            currencyName = item.currencyName;
        }

        holder.setText2(R.id.tv_supplier, item.supplierName).setText2(R.id.tv_title, item.title)
                .setText2(R.id.tv_productNumber, item.productNumber)
                .setText2(R.id.tv_price, currencyName + NumericFormat.formatDouble(item.unitPrice));

        // The first ten characters of createTime are parsed as an int and formatted yyyy-MM-dd; a
        // shorter or non-numeric createTime throws here.
        holder.setText2(R.id.tv_date, this.timestamp.timestampToStr(Integer.valueOf(Integer.parseInt(item.createTime.substring(0, 10))), "yyyy-MM-dd")).setText2(R.id.tv_packingBox,

                NumericFormat.formatDouble(item.packingBox))
                .setText2(R.id.tv_packingBag, NumericFormat.formatDouble(item.packingBag))
                .setText2(R.id.tv_boxVolume, NumericFormat.formatDouble(item.boxVolume))
                .setText2(R.id.tv_boxWeight, NumericFormat.formatDouble(item.boxWeight));


        final SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe_layout);

        holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The swipe menu closes before any check, so it also closes when deletion is
                // refused.
                swipeLayout.close();

                boolean flag = false;
                // Deletion is allowed for the root or boss role, matched without case, or for the
                // product's creator.
                if (role.equalsIgnoreCase("root")||role.equalsIgnoreCase("boss")){
                    flag = true;
                }
                if (item.creatorId == userId){
                    flag = true;
                }

               if(!flag){
                   ToastUtil.getInstance().showToast(getActivity(),"没权限");
                   return;
               }

                // Products already used in a purchase, a pre-purchase or the local purchase cart
                // are refused before any server call.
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

                // The server call takes a list; here it holds just this product's sid.
                List<Long> ids = new ArrayList<>();
                ids.add(item.sid);
                mRxManager.add(KftBackendApi.getInstance().deleteProducts(ids).compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<SimpleData>>(getActivity(), getString(R.string.submitting)) {
                            @Override
                            protected void _onNext(ResData<SimpleData> resData, int code) {
                                // Only a zero error code with count above 0 removes the row, first
                                // from the local database by the returned id and then from the
                                // list at position.
                                if (resData.error.code == 0 && resData.data.count > 0) {
                                    DBHelper.getInstance().deleteProduct(resData.data.id);
                                    remove(position);
                                } else {
                                    ToastUtil.getInstance().showToast(getActivity(), resData.error);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                                // Network or parse errors are shown as an ErrData with the app
                                // error code.
                                ToastUtil.getInstance().showToast(getActivity(), new ErrData(KErrorCode.APP_ERR_CODE, message));
                            }
                        }));

            }
        });

        // 查看详情
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail clicks are ignored until setListener has been called.
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });

        ImageView ivCheck = (ImageView) holder.getView(R.id.iv_check);
        if (showCheck) {
            ivCheck.setVisibility(View.VISIBLE);

            // The check state is re-read from the adapter because recycled views keep the previous
            // row's state.
            ivCheck.setSelected(mAdapter.getCheckedPositions().contains(position));

            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter.getCheckedPositions().contains(position)) {
                        mAdapter.uncheckPosition(position);
                    } else {
                        // A new check is refused once selectMax rows are checked; unchecking
                        // always works.
                        if (mAdapter.getCheckedPositions().size() >= selectMax) {
                            ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", "" + selectMax));
                            return;
                        }

                        mAdapter.checkPosition(position);
                    }

                    // Redraws the whole list so every check icon matches the adapter's positions.
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Position indexes the adapter's current rows, so it must be in range.
     */
    public Product getGoods(int position) {
        return mAdapter.getItem(position);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Before the adapter exists only the flag is stored; hiding clears all checks, and showing
     * redraws the rows.
     */
    public void showCheck(boolean isNeed) {
        showCheck = isNeed;

        if (mAdapter != null) {
            if (!showCheck) {
                clearCheckedPositions();
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns products in the iteration order of the adapter's checked positions, not in the order
     * they were checked.
     */
    public List<Product> getCheckedGoodsList() {
        List<Product> checkedList = new ArrayList<>();
        for (int position : mAdapter.getCheckedPositions()) {
            checkedList.add(getGoods(position));
        }
        return checkedList;
    }

    /**
     * Needs an existing adapter; clears every check and redraws the list.
     */
    public void clearCheckedPositions() {
        mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Only onItemClick is called in this class, from the row root click.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, Product product);

        public void onFindTheSame(int position, Product product);
    }
}
