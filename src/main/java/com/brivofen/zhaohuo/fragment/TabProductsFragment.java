/*
 * Hosts a product list child fragment and drives it from a search box, a row of sort tabs and a
 * right-side filter drawer. The drawer offers price and date ranges plus embedded supplier,
 * purchaser, category and tag pickers. initView wires every control and then starts
 * getAttrs(true). getAttrs loads the extra display fields and the cart flag, and only then does
 * loadFragment create the list, so `fragment` stays null until that first pass completes. Each
 * filter, sort or search action follows the same pattern: push settings into `fragment`, call
 * clearData, then onRefresh. The mEdit flag switches two toolbar icons between browse actions and
 * selection actions (batch purchase, Excel share). Values picked in separate list or category
 * screens come back through onActivityResult and are applied by search().
 */
package com.brivofen.zhaohuo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.brivofen.api.req.ReqProduct;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.DensityUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.Category;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurOrderProduct;
import com.brivofen.util.EditorActionListener;
import com.brivofen.zhaohuo.BatchPurchaseActivity;
import com.brivofen.zhaohuo.CategoryActivity;
import com.brivofen.zhaohuo.ListActivity;
import com.brivofen.zhaohuo.OrderProductSkuActivity;
import com.brivofen.zhaohuo.ProductDetailActivity;
import com.brivofen.zhaohuo.PurchaseCartActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.SelectFieldsActivity;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.AttrInfo;
import com.brivofen.zhaohuo.bean.ExcelResult;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.utils.PoiExcelExport;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Created through newInstance; a host calls setSupplierId, setOrderId, setOrder and setPurType
 * before the view is built, because initView and loadFragment read mSupplierId when they run.
 */
public class TabProductsFragment extends BaseFragment {
    private String TAG = "TabProductsFragment";
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_attr)
    ImageView ivAttr;
    @BindView(R.id.iv_cart)
    ImageView ivCart;
    @BindView(R.id.iv_dian)
    ImageView ivDian;
    @BindView(R.id.iv_share)
    TextView tvShare;
    @BindView(R.id.rv_tab)
    RecyclerView rvTab;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;;

    /**
     * The product list child; null until getAttrs(true) delivers its result and again after
     * onDestroy, while most click handlers below call it without a null check.
     */
    private ProductsFragmentNew fragment;
    /**
     * Starts false; each tap on ivLeft flips it and passes the new value to setShowGrid.
     */
    private boolean showMulCols;
    /**
     * mEdit is set by tvShare and cleared by tvCancel; mClickEndTime tells the shared date picker
     * which field to fill; mCartHasData is computed in an Rx map step and read in _onNext to show
     * the cart dot.
     */
    private boolean mEdit, mClickEndTime, mCartHasData;
    /**
     * Rebuilt from scratch on every getAttrs call; entries end up in the reverse of the database
     * order because each one is inserted at index 0.
     */
    private List<AttrInfo> mAttrs;
    /**
     * Set once in initView to half of (screen width minus 15dp) and handed to
     * ProductsFragmentNew.newInstance, so product images are square.
     */
    private int imageHeight;

    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_purchaser)
    TextView tvPurchaser;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_category_more)
    TextView tvCategoryMore;
    @BindView(R.id.tv_tag_more)
    TextView tvTagMore;

    /**
     * mSupplierId above 0 pins the list to one supplier and hides the supplier section; mOrderId
     * above 0 turns item clicks into adding a product to that purchase order; mCategoryId comes
     * back from CategoryActivity and defaults to 0.
     */
    private long mCategoryId, mSupplierId, mOrderId;
    /**
     * Filled only from picker activity results in onActivityResult and applied by search(); they
     * are separate from the drawer selections that btnConfirm reads.
     */
    private String mTags, mOperatorIds, mSupplierIds;

    @BindView(R.id.btn_clear)
    TextView btnClear;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    @BindView(R.id.et_minPrice)
    EditText etMinPrice;
    @BindView(R.id.et_maxPrice)
    EditText etMaxPrice;

    @BindView(R.id.tv_startDateTime)
    TextView tvStartDateTime;
    @BindView(R.id.tv_endDateTime)
    TextView tvEndDateTime;

    @BindView(R.id.fl_startDateTime)
    FrameLayout flStartDateTime;
    @BindView(R.id.fl_endDateTime)
    FrameLayout flEndDateTime;

    @BindView(R.id.fl_supplier)
    FrameLayout flSupplier;
    @BindView(R.id.frame_suppliers)
    FrameLayout frameSuppliers;
    @BindView(R.id.frame_operators)
    FrameLayout frameOperators;
    @BindView(R.id.frame_categories)
    FrameLayout frameCategories;
    @BindView(R.id.frame_tags)
    FrameLayout frameTags;

    /**
     * Created only when no supplier is pinned, so it stays null otherwise; btnClear and btnConfirm
     * check for that.
     */
    private SupplierFragment supplierFragment;

    /**
     * Supplies order number, currency and supplier name when an item is added to an order in
     * loadFragment's click handler.
     */
    private PurchaseOrder mOrder;
    /**
     * Forwarded unchanged as the "purType" extra to OrderProductSkuActivity.
     */
    private int mPurType;

    public void setPurType(int purType) {
        mPurType = purType;
    }

    /**
     * Must be set before initView, which reads it for the search hint and supplier section;
     * loadFragment reads it again.
     */
    public void setSupplierId(long supplierId) {
        mSupplierId = supplierId;
    }

    /**
     * 查询属性
     * @param init 是否首次加载Fragment
     */
    private void getAttrs(boolean init) {
        // Both database reads run inside map, and the emitted value is null; results reach _onNext
        // only through the fields mAttrs and mCartHasData.
        mRxManager.
                add(Observable.just("attrs")
                        .map(new Func1<String, Object>() {
                            @Override
                            public Object call(String s) {
                                // A fresh list, so reloading after field selection does not append
                                // duplicates to the old one.
                                mAttrs = new ArrayList<>();
                                List<ExtraField> extraFields = DBHelper.getInstance().getExtraFields("'Product','Base','Stat'", 1, "", 0, 99999);
                                // The query result may be null or empty; either way mAttrs stays
                                // an empty list.
                                if (!ListUtils.isEmpty(extraFields)) {
                                    for (int i = 0; i < extraFields.size(); i++) {
                                        ExtraField ef = extraFields.get(i);
                                        // Inserting at the front reverses order: fields A, B, C
                                        // read in that order become C, B, A.
                                        mAttrs.add(0,new AttrInfo(ef.code, ef.name));
                                    }
                                }
                                // True when at least one product is already in the purchase cart;
                                // drives the red dot on ivCart.
                                mCartHasData = DaoHelper.getInstance().getPurProductCount() > 0;
                                // The returned value is ignored; _onNext only reads fields.
                                return null;
                            }
                        })
                        .compose(RxSchedulers.<Object>ioTransformer())
                        .subscribe(new DialogSubscriber<Object>(getActivity()) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object o, int size) {
                                // Runs after the map step, so mCartHasData is already set here.
                                ivDian.setVisibility(mCartHasData ? View.VISIBLE : View.GONE);
                                //查询完，在加载Fragment
                                if (init) {
                                    // First call only: builds and attaches the product list now
                                    // that mAttrs is ready.
                                    loadFragment();
                                } else if (fragment != null) {
                                    // Later calls, after REQ_DISPLAY_FIELDS returns, update the
                                    // existing list instead of recreating it; with no list yet,
                                    // nothing happens.
                                    fragment.setAttrs(mAttrs);
                                    //设置列数
                                    int spanCount = KFTApplication.getInstance().getGlobalPrefs().getInt("PRODUCT_ATTR_SPAN_COUNT", 4);
                                    fragment.setSpanCount(spanCount);
                                    fragment.onRefreshUI();
                                }
                            }
                        }));
    }

    /**
     * Wires the toolbar, tabs, drawer panels, filter buttons and date picker; getAttrs(true) is
     * started midway, and handlers that use `fragment` only work once it has delivered.
     */
    @Override
    protected void initView() {
        // Locked closed, so the drawer cannot be swiped open; only the filter tab opens it,
        // through openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        if (mSupplierId > 0) {
            etSearch.setHint("搜索产品名/货号");
        }
        //购物车
        ivCart.setOnClickListener(v -> {
            // In selection mode the cart icon becomes batch purchase: at least one product must be
            // checked, and the checked list travels through the static
            // KFTApplication.SELECT_PRODUCTS with request code 7.
            if (mEdit) {
                //批量采购
                if (fragment == null || fragment.getSelectCount() <= 0) {
                    ToastUtil.getInstance().showToast(getActivity(), getString(R.string.choose_product));
                    return;
                }
                KFTApplication.SELECT_PRODUCTS = fragment.getCheckedGoodsList();
                UIHelper.jumpActivityForResult(getActivity(), BatchPurchaseActivity.class, 7);
            } else {
                UIHelper.jumpActivity(getActivity(), PurchaseCartActivity.class);
            }
        });
        //属性
        ivAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same icon means share-export in selection mode and display-field selection
                // otherwise.
                if (mEdit) {
                    //分享导出
                    shareExport();
                } else {
                    Intent it = new Intent(getActivity(), SelectFieldsActivity.class);
                    startActivityForResult(it, REQ_DISPLAY_FIELDS);
                }
            }
        });

        //图片的高度
        int width = (DensityUtil.getScreenWidth(getActivity()) - DensityUtil.dip2px(getActivity(),15))/2;
        imageHeight = width;

        // Tab positions 0 to 4 map to the branches of the click listener below; the price and
        // filter tabs carry an icon.
        List<TabBean> list = new ArrayList<>();
        list.add(new TabBean(getString(R.string.comprehensive), 0, 0));
        list.add(new TabBean(getString(R.string.recommend), 0, 1));
        list.add(new TabBean(getString(R.string.pro_price), R.mipmap.icon_arrow, 2));
        list.add(new TabBean(getString(R.string.decided), 0, 3));
        list.add(new TabBean(getString(R.string.filter), R.mipmap.icon_filter, 4));
        TabAdapter adapter = new TabAdapter(getActivity(), list);
        rvTab.setAdapter(adapter);
        adapter.setOnItemClickListener(new TabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TabBean bean) {
                // Any tab first drops the "priced" request filter set by tab 3, so tabs do not
                // stack that filter.
                adapter.setSelectPos(position);
                fragment.setReqFilter(null);
                // Tab 0 also empties the price tab's order, so the next price tap starts from
                // "desc" again.
                if (position == 0) {
                    //最新
                    fragment.setOrderBy("updateTime", "desc");//最新更新
                    ((TabBean)adapter.getList().get(2)).order = "";

                } else if (position == 1) {
                    // Recommend leaves the current sort as it is and only adds the recommend flag.
                    fragment.setRecommend(1);
                    ((TabBean)adapter.getList().get(2)).order = "";
                } else if (position == 2) {
                    //价格
                    bean.order = !StringUtils.isEmpty(bean.order) && bean.order.equals("desc") ? "asc" : "desc";

                    if (!StringUtils.isEmpty(bean.order)) {
                        //上下箭头
                        fragment.setOrderBy("unitPrice", bean.order);
                    } else {
                        //无排序
                        fragment.setOrderBy("", "");
                    }

                } else if (position == 3) {
                    //已定价
                    fragment.clearFilter();
                    // Tab 3 clears other filters and sorting, then asks only for products with
                    // inPurchase = 1.
                    fragment.setOrderBy("", "");
                    ReqProduct req = new ReqProduct();
                    req.inPurchase = 1;
                    fragment.setReqFilter(req);

                } else if (position == 4) {
                    //筛选
                    if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                        // The filter tab only opens or closes the drawer; return skips the reload,
                        // since drawer filters take effect through btnConfirm.
                        drawerLayout.openDrawer(Gravity.END);
                    } else {
                        drawerLayout.closeDrawer(Gravity.END);
                    }
                    return;
                }

                // Common tail for tabs 0 to 3: keep the typed search text, drop loaded rows and
                // reload from the first page.
                fragment.setSearchWord(etSearch.getText().toString());
                fragment.clearData();
                fragment.onRefresh();
            }
        });

        //先查询，再加载fragment
        getAttrs(true);

        //搜索
        etSearch.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String query) {
                // A keyboard search clears drawer filters first, so the query runs alone.
                UIHelper.hideSystemKeyBoard(etSearch);
                fragment.clearFilter();
                fragment.setSearchWord(query);
                fragment.clearData();
                fragment.onRefresh();
            }
        });

        //切换横向纵向展示
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icons are chosen from the old value before it flips; entering grid mode shows
                // icon_nav_t1 and hides ivAttr.
                tvCancel.setVisibility(View.GONE);
                ivLeft.setImageResource(showMulCols ? R.mipmap.icon_nav_t : R.mipmap.icon_nav_t1);
                ivAttr.setVisibility(showMulCols ? View.VISIBLE : View.INVISIBLE);

                showMulCols = !showMulCols;
                // The list needs all three calls: the flag, a new layout manager style, and a new
                // adapter bound to it.
                fragment.setShowGrid(showMulCols);
                fragment.setRecyclerViewStyle();
                fragment.resetAdapter();
            }
        });
        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving selection mode also empties the static selection that batch purchase
                // reads.
                mEdit = false;
                //清空商品
                KFTApplication.SELECT_PRODUCTS = null;
                tvCancel.setVisibility(View.GONE);
                tvShare.setVisibility(View.VISIBLE);
                ivAttr.setImageResource(R.mipmap.menu_columns);
                ivCart.setImageResource(R.mipmap.icon_menu_cart);
                fragment.showCheck(false);
            }
        });
        //显示选择框，分享
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode swaps ivAttr to share and ivCart to batch, and shows checkboxes
                // in the list.
                mEdit = true;
                tvCancel.setVisibility(View.VISIBLE);
                tvShare.setVisibility(View.GONE);
                ivAttr.setImageResource(R.mipmap.icon_share);
                ivCart.setImageResource(R.mipmap.icon_batch);
                fragment.showCheck(true);
            }
        });

        //供应商
        if (mSupplierId == 0) {
            // The supplier grid is shown only when no supplier is pinned; it is a single-select,
            // non-scrolling grid without a footer.
            flSupplier.setVisibility(View.VISIBLE);
            frameSuppliers.setVisibility(View.VISIBLE);
            supplierFragment = SupplierFragment.newInstance();
            supplierFragment.setShowMulCols(true);
            supplierFragment.setEnableScroll(false);
            supplierFragment.setMulSelect(false);
            supplierFragment.setSize(24);
            supplierFragment.setHideFooter(true);
            getChildFragmentManager().
                    beginTransaction()
                    .replace(R.id.frame_suppliers, supplierFragment)
                    .commit();
        } else {
            flSupplier.setVisibility(View.GONE);
            frameSuppliers.setVisibility(View.GONE);
        }



        //采购员
        OperatorsFragment operatorsFragment = OperatorsFragment.newInstance();
        // The purchaser, category and tag pickers are locals; only the btnClear and btnConfirm
        // listeners that capture them can reach them later.
        operatorsFragment.setShowMulCols(true);
        operatorsFragment.setEnabled(true);
        operatorsFragment.setMulSelect(false);
        operatorsFragment.setSize(24);
        operatorsFragment.setHideFooter(true);
        getChildFragmentManager().
                beginTransaction()
                .replace(R.id.frame_operators, operatorsFragment)
                .commit();

        //分类
        CategoryFragment categoryFragment = CategoryFragment.newInstance();
        categoryFragment.setShowMulCols(true);
        categoryFragment.setEnabled(true);
        categoryFragment.setSize(24);
        categoryFragment.setHideFooter(true);
        getChildFragmentManager().
                beginTransaction()
                .replace(R.id.frame_categories, categoryFragment)
                .commit();
        // Marks the category picker visible right after its commit, as loadFragment does for the
        // product list.
        categoryFragment.setUserVisibleHint(true);

        //标签
        TagsFragment tagsFragment = TagsFragment.newInstance();
        tagsFragment.setShowMulCols(true);
        tagsFragment.setEnableScroll(false);
        tagsFragment.setEnabled(true);
        tagsFragment.setSize(24);
        tagsFragment.setHideFooter(true);
        getChildFragmentManager().
                beginTransaction()
                .replace(R.id.frame_tags, tagsFragment)
                .commit();
        tagsFragment.setUserVisibleHint(true);

        // "More" for purchasers opens a multi-select list of type 6; the ids return in
        // onActivityResult and go through search(), not through the drawer grid.
        rootView.findViewById(R.id.tv_more2).setOnClickListener(v -> {
            Intent it = new Intent(getActivity(), ListActivity.class);
            it.putExtra("type", 6);
            it.putExtra("mulSelect", true);
            startActivityForResult(it, REQ_OPERATOR);
        });

        //分类更多
        tvCategoryMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category "more" screen of type 2; the chosen id comes back under "id".
                Intent it = new Intent(getActivity(), CategoryActivity.class);
                it.putExtra("type", 2);
                startActivityForResult(it, REQ_CATEGORY);
            }
        });

        //标签更多
        tvTagMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "more" list of type 3; the result comes back under "tags".
                Intent it = new Intent(getActivity(), ListActivity.class);
                it.putExtra("type", 3);
                startActivityForResult(it, REQ_TAGS);
            }
        });
        // Supplier "more" list of type 1 with multi-select; ids come back under "ids".
        rootView.findViewById(R.id.tv_more1).setOnClickListener(v -> {
            Intent it = new Intent(getActivity(), ListActivity.class);
            it.putExtra("type", 1);
            it.putExtra("mulSelect", true);
            startActivityForResult(it, REQ_SUPPLIER);
        });

        //供应商列表
        tvSupplier.setOnClickListener(v -> {
            // Accordion: each header toggles its own panel and hides the other three, so after any
            // header tap at most one panel is open.
            frameSuppliers.setVisibility(frameSuppliers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            frameOperators.setVisibility(View.GONE);
            frameCategories.setVisibility(View.GONE);
            frameTags.setVisibility(View.GONE);
        });
        //采购员列表
        tvPurchaser.setOnClickListener(v -> {
            frameOperators.setVisibility(frameOperators.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            frameSuppliers.setVisibility(View.GONE);
            frameCategories.setVisibility(View.GONE);
            frameTags.setVisibility(View.GONE);
        });
        //分类列表
        tvCategory.setOnClickListener(v -> {
            frameCategories.setVisibility(frameCategories.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            frameSuppliers.setVisibility(View.GONE);
            frameOperators.setVisibility(View.GONE);
            frameTags.setVisibility(View.GONE);
        });
        //标签列表
        tvTag.setOnClickListener(v -> {
            frameTags.setVisibility(frameTags.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            frameSuppliers.setVisibility(View.GONE);
            frameOperators.setVisibility(View.GONE);
            frameCategories.setVisibility(View.GONE);
        });

        //清空
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every drawer input and child selection, then reloads with no filter; the
                // search box text is left untouched.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                etMaxPrice.getText().clear();
                etMinPrice.getText().clear();
                tvStartDateTime.setText("");
                tvEndDateTime.setText("");
                if (categoryFragment != null) {
                    // Position -1 leaves no category selected; refreshUI redraws the grid so the
                    // old highlight goes away.
                    categoryFragment.setSelectPos(-1);
                    categoryFragment.refreshUI();
                }
                if (tagsFragment != null) {
                    tagsFragment.clearSelected();
                }
                if (operatorsFragment != null) { operatorsFragment.clearSelected(); }
                if (supplierFragment != null) { supplierFragment.clearSelected(); }

                fragment.clearFilter();
                fragment.clearData();
                fragment.onRefresh();
            }
        });

        //执行
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields count as 0: both empty passes, but min 10 with max empty gives 0 <
                // 10 and is rejected.
                double minPrice = getValue(etMinPrice);
                double maxPrice = getValue(etMaxPrice);
                if (maxPrice < minPrice) {
                    ToastUtil.getInstance().showToast(getActivity(), "最高价不能低于最低价", true);
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.closeDrawer(Gravity.END);
                    }
                    return;
                }
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                // clearFilter runs first so only the drawer's current state applies; category is
                // set only when one is selected.
                fragment.clearFilter();
                fragment.setMinMaxPrice(minPrice, maxPrice);
                fragment.setDateTime(tvStartDateTime.getText().toString(), tvEndDateTime.getText().toString());
                fragment.setSearchWord(etSearch.getText().toString());
                // A pinned supplier overrides whatever the supplier grid holds.
                if (mSupplierId > 0) {
                    fragment.setSupplierIds(mSupplierId + "");
                } else if (supplierFragment  != null) {
                    fragment.setSupplierIds(supplierFragment.getSelectIds());
                }
                if (operatorsFragment != null) {
                    fragment.setOperatorIds(operatorsFragment.getSelectIds());
                }
                if (categoryFragment != null) {
                    Category category = categoryFragment.getSelectItem();
                    if (category != null) {
                        fragment.setCategoryId(category.sid);
                    }
                }
                if (tagsFragment != null) {
                    fragment.setTagNames(tagsFragment.getSelectTags());
                }
                fragment.clearData();
                fragment.onRefresh();
            }
        });

        initTimePicker();
    }

    /**
     * Empty text becomes "0"; any other non-numeric text makes parseDouble throw
     * NumberFormatException.
     */
    private double getValue(EditText editText) {
        String val = editText.getText().toString();
        return Double.parseDouble(StringUtils.isEmpty(val) ? "0" : val);
    }

    /**
     * One picker serves both date fields; mClickEndTime, set just before show(), picks the target.
     */
    private TimePickerView pvTime;

    private void initTimePicker() {
        // The picker opens on today and cannot go past it; Calendar months are zero-based when
        // reading the start date's month argument.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2015, 1, 1);

        //时间选择器
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                (mClickEndTime ? tvEndDateTime : tvStartDateTime).setText(getTime(date, "yyyy-MM-dd"));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2f)
                .isAlphaGradient(true)
                .build();

        // The dialog exists because isDialog(true) was set; it is restyled to span the width and
        // slide up from the bottom over a light dim.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }

        // The target flag must be set before show(), because onTimeSelect reads it when the user
        // confirms.
        flStartDateTime.setOnClickListener(v -> {
            mClickEndTime = false;
            pvTime.show();
        });

        flEndDateTime.setOnClickListener(v -> {
            mClickEndTime = true;
            pvTime.show();
        });
    }

    /**
     * Builds a new formatter per call with the default locale, for example "yyyy-MM-dd" for the
     * date fields.
     */
    private String getTime(Date date, String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_products;
    }

    /**
     * Nothing is loaded here; the first load starts from initView through getAttrs(true).
     */
    @Override
    protected void lazyFetchData() {

    }

    /**
     * Request codes for screens started from this fragment; the share chooser uses the literal
     * 1001 and batch purchase uses 7.
     */
    private final int REQ_CATEGORY = 2;
    private final int REQ_TAGS = 3;
    private final int REQ_OPERATOR = 4;
    private final int REQ_SUPPLIER = 5;
    private final int REQ_DISPLAY_FIELDS = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked before the RESULT_OK test, so selection mode ends after the share chooser
        // returns, whatever its result code.
        if (requestCode == 1001) {
            //导出完，取消选择
            tvCancel.performClick();
        }

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_CATEGORY:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                // The category id defaults to 0 when the extra is missing, and search() forwards
                // it as is.
                mCategoryId = data.getLongExtra("id", 0);
                search();
                break;
            case REQ_TAGS:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                mTags = data.getStringExtra("tags");
                search();
                break;
            case REQ_OPERATOR:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                mOperatorIds = data.getStringExtra("ids");
                search();
                break;
            case REQ_SUPPLIER:
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                }
                mSupplierIds = data.getStringExtra("ids");
                search();
                break;
            // Display fields changed: reload attributes and redraw the existing list rather than
            // rebuilding it.
            case REQ_DISPLAY_FIELDS:
                getAttrs(false);
                break;
            default:
                break;
        }
    }

    public static TabProductsFragment newInstance() {
        return new TabProductsFragment();
    }

    /**
     * Runs only from the first getAttrs result, once mAttrs has been filled.
     */
    private void loadFragment() {
        // Guarantees a non-null list for setAttrs even if getAttrs produced none.
        if (ListUtils.isEmpty(mAttrs)) {
            mAttrs = new ArrayList<>();
        }

        fragment = ProductsFragmentNew.newInstance(imageHeight);
        //设置列数
        int spanCount = KFTApplication.getInstance().getGlobalPrefs().getInt("PRODUCT_ATTR_SPAN_COUNT", 4);
        fragment.setSpanCount(spanCount);
        fragment.setAttrs(mAttrs);
        if (mSupplierId > 0) {
            fragment.setSupplierIds(mSupplierId + "");
        }
        // Default sort is newest update first, matching tab 0.
        fragment.setOfflineSupport(true);
        fragment.setOrderBy("updateTime", "desc");//最新更新
        // Visible hint is set right after the commit that attaches the list to R.id.container.
        replace(fragment);
        fragment.setUserVisibleHint(true);
        fragment.setListener(new ProductsFragmentNew.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Product product) {
                // Any exception in either branch is logged under TAG, and the tap then has no
                // further effect.
                try {
                    // With an order id set, a tap adds the product to that purchase order through
                    // OrderProductSkuActivity instead of opening details.
                    if (mOrderId > 0) {
                        //采购单添加商品
                        PurOrderProduct orderProduct = new PurOrderProduct();
                        orderProduct.orderId = mOrderId;
                        orderProduct.productId = product.sid;
                        orderProduct.title = product.title;
                        orderProduct.productNumber = product.productNumber;
                        orderProduct.image = product.image;
                        orderProduct.unitPrice = product.unitPrice;
                        Bundle bundle = new Bundle();
                        bundle.putInt("purType", mPurType);
                        bundle.putLong("productId", product.sid);
                        bundle.putSerializable("orderProduct", orderProduct);
                        // Order number and currency are sent only when a PurchaseOrder was
                        // supplied through setOrder.
                        if (mOrder != null) {
                            bundle.putLong("orderId", mOrderId);
                            bundle.putString("orderNo", mOrder.orderNo);
                            bundle.putString("currencyName", mOrder.currencyName);//采购币种
                        }
                        bundle.putString("supplierName", mOrder.supplierName);
                        UIHelper.jumpActivityWithBundle(getActivity(), OrderProductSkuActivity.class, bundle);
                    } else {
                        //产品详情
                        List<Product> list = new ArrayList<Product>();
                        list.add(product);
                        // The tapped product is saved locally through DBHelper before the detail
                        // screen opens with only its id.
                        DBHelper.getInstance().saveProducts(list);
                        Bundle bundle = new Bundle();
                        bundle.putLong("productId", product.sid);
                        bundle.putLong("currencyId", product.currencyId);//销售币种
                        bundle.putString("currencyName", product.currencyName);//采购币种
                        bundle.putInt("fromType", 2);
                        UIHelper.jumpActivityWithBundle(getActivity(), ProductDetailActivity.class, bundle);
                    }
                } catch (Exception ex) {
                    Logger.e(TAG, "err:" + ex.getMessage());
                }
            }

            @Override
            public void onFindTheSame(int position, Product product) {

            }
        });
    }

    private void replace(BaseFragment frag) {
        // Every child placed here replaces whatever R.id.container held.
        getChildFragmentManager().beginTransaction().replace(R.id.container, frag).commit();
    }

    //分类等搜索
    private void search() {
        // Pushes all four stored picker results on each call, including null or 0 for ones never
        // chosen, then reloads from the first page.
        UIHelper.hideSystemKeyBoard(etSearch);
        fragment.setOperatorIds(mOperatorIds);
        fragment.setSupplierIds(mSupplierIds);
        fragment.setCategoryId(mCategoryId);
        fragment.setTagNames(mTags);
        fragment.clearData();
        fragment.onRefresh();
    }

    @Override
    public void onDestroy() {
        // Dropped so later callbacks see null; onRefresh and getAttrs check for it.
        fragment = null;
        super.onDestroy();
    }

    //分享
    private void shareExport() {
        try {
            // Export needs at least one checked product, the same rule batch purchase uses.
            if (fragment == null || fragment.getSelectCount() <= 0) {
                ToastUtil.getInstance().showToast(getActivity(), getString(R.string.choose_product));
                return;
            }
            mRxManager.add(Observable.just("export")
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String str) {
                            // The timestamp pattern yyyyMMddHHmmss gives each export its own file
                            // name.
                            String fileName = "excel_" + DateUtil.getCurDateStr("yyyyMMddHHmmss") + ".xlsx";
                            List<Product> list = fragment.getCheckedGoodsList();
                            ExcelResult result = null;

                            try {
                                PoiExcelExport excelExport = new PoiExcelExport();
                                // An IOException leaves result null, so a null path reaches
                                // _onNext and shows the export error toast.
                                result = excelExport.exportProducts(getActivity(), list, fileName, "sheet1");
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            return result == null ? null : result.path;
                        }
                    })
                    .compose(RxSchedulers.<String>ioTransformer())
                    .subscribe(new DialogSubscriber<String>(getActivity(), "正在导出...") {

                        @Override
                        protected void _onError(String message) {

                        }

                        @Override
                        protected void _onNext(String path, int size) {
                            if (StringUtils.isEmpty(path)) {
                                ToastUtil.getInstance().showToast(getActivity(), "导出异常");
                            } else {
                                File file = new File(path);
                                // If the file is not found on disk, nothing is shown.
                                if (file.exists()) {

                                    Uri uri;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileProvider", file);
                                    } else {
                                        uri = Uri.fromFile(file);
                                    }

                                    //选择应用分享文件
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // Wildcard type lets any app that accepts a stream show up in
                                    // the chooser.
                                    shareIntent.setType("*/*");
                                    // Request code 1001 makes onActivityResult leave selection
                                    // mode when the chooser returns.
                                    startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 1001);
                                }
                            }
                        }
                    }));
        } catch (Exception e) {
            // Failures raised while setting up the export end here with a toast.
            ToastUtil.getInstance().showToast(getActivity(), "导出失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rechecks the cart on every resume, for example after returning from the cart screen, so
        // the dot stays current.
        mRxManager.add(Observable.just("show")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        mCartHasData = DaoHelper.getInstance().getPurProductCount() > 0;
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>ioTransformer())
                .subscribe(new DialogSubscriber<Object>(getActivity()) {
                    @Override
                    protected void _onError(String message) {

                    }

                    @Override
                    protected void _onNext(Object o, int size) {
                        ivDian.setVisibility(mCartHasData ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    //清空分享数据状态
    public void resetBatch() {
        // Leaves selection mode through the cancel handler and reloads; `fragment` must already
        // exist.
        tvCancel.performClick();
        fragment.onRefresh();
    }

    /**
     * Kept for the order-add branch in loadFragment's item click handler.
     */
    public void setOrder(PurchaseOrder order) {
        mOrder = order;
    }

    /**
     * A value above 0 switches item taps to adding products to this order.
     */
    public void setOrderId(long orderId) {
        mOrderId = orderId;
    }

    public void onRefresh() {
        // Null check lets a host call this before the list is loaded or after onDestroy.
        if (fragment != null) {
            fragment.onRefresh();
        }
    }
}
