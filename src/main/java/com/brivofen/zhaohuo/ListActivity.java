/*
 * Shows one pickable list chosen by the "type" intent extra: suppliers, categories, tags, sizes,
 * operators, order details, industries, websites, product classes, shipping marks or areas. It
 * loads the matching fragment into R.id.container and sets up the title, search box, side bar and
 * bottom button bar for that list. Tapping an item or pressing confirm puts the choice into a
 * result intent and closes the screen, and the search box passes submitted text to the current
 * fragment. Categories, tags and size groups can also be added or edited here through input
 * dialogs, which then reload the list. Product classes are browsed level by level, with a stack of
 * opened classes driving the back button.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.AreaInfo;
import com.brivofen.api.bean.Business;
import com.brivofen.api.bean.Website;
import com.brivofen.api.data.SuppliersData;
import com.brivofen.api.req.ReqCategory;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.Category;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.Operator;
import com.brivofen.dao.SizeGroup;
import com.brivofen.dao.Supplier;
import com.brivofen.dao.Tag;
import com.brivofen.global.KFTApplication;
import com.brivofen.util.EditorActionListener;
import com.brivofen.widget.SideBar;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.PclassInfo;
import com.brivofen.zhaohuo.bean.ShippingMark;
import com.brivofen.zhaohuo.bean.TagInfo;
import com.brivofen.zhaohuo.dialog.MyInputDialog;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.AreasFragment;
import com.brivofen.zhaohuo.fragment.BusinessFragment;
import com.brivofen.zhaohuo.fragment.CategoryFragment;
import com.brivofen.zhaohuo.fragment.FieldsFragment;
import com.brivofen.zhaohuo.fragment.OperatorsFragment;
import com.brivofen.zhaohuo.fragment.OrderDetailFragment;
import com.brivofen.zhaohuo.fragment.PclassesFragment;
import com.brivofen.zhaohuo.fragment.ShippingMarksFragment;
import com.brivofen.zhaohuo.fragment.SizesFragment;
import com.brivofen.zhaohuo.fragment.SupplierFragment;
import com.brivofen.zhaohuo.fragment.TagsFragment;
import com.brivofen.zhaohuo.fragment.WebsitesFragment;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Hosts the list pickers. initView reads the intent and runs exactly one branch of its if/else
 * chain, and later callbacks use the fragment field that branch set; fragment fields for other
 * types stay null.
 */
public class ListActivity extends TitleBaseActivity {
    /**
     * Values for the "type" extra. An unmatched value sets up no fragment, so only the hidden side
     * bar and the search handler are configured.
     */
    public static final int TYPE_SUPPLIER = 1;
    public static final int TYPE_CATEGORY = 2;
    public static final int TYPE_TAGS = 3;
    public static final int TYPE_EXTRA_FIELDS = 4;
    public static final int TYPE_SIZES = 5;
    public static final int TYPE_OPERATOR = 6;
    public static final int TYPE_ORDER_DETAILS = 7;
    public static final int TYPE_BUSINESS = 8;
    public static final int TYPE_WEBSITE = 9;
    public static final int TYPE_PCLASS = 10;
    public static final int TYPE_SHIP_MARK = 11;
    public static final int TYPE_AREAS = 12;
    /**
     * Request codes for screens started from here; onActivityResult matches on them to decide
     * which list to reload or extend.
     */
    private final int REQ_ADD_SUPPLIER = 1;
    private final int REQ_EDIT_SUPPLIER = 2;
    private final int REQ_PCLASS = 3;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.sideBar)
    SideBar sideBar;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.btn_clear)
    TextView btnClear; //清空所有
    @BindView(R.id.btn_confirm)
    TextView btnConfirm; //确定
    @BindView(R.id.fl_search)
    FrameLayout flSearch;
    SupplierFragment supplierFragment;
    CategoryFragment categoryFragment;
    TagsFragment tagsFragment;
    FieldsFragment fieldsFragment;
    SizesFragment sizesFragment;
    BusinessFragment businessFragment;
    ShippingMarksFragment shippingMarksFragment;
    PclassesFragment pclassesFragment;
    OperatorsFragment operatorsFragment;
    OrderDetailFragment mOrderDetails;
    WebsitesFragment websitesFragment;
    AreasFragment areasFragment;
    private SharePreferenceUtils prefs;
    /**
     * Set only for TYPE_ORDER_DETAILS, from the "purType" extra; it is compared with PurType.ORDER
     * to pick the title and is passed on to the order detail fragment.
     */
    private int mPurType; //单据类型
    /**
     * Starts as supplier, and initView also uses 1 (supplier) as the default when the extra is
     * absent.
     */
    private int mType = TYPE_SUPPLIER;
    /**
     * For suppliers and operators, true shows the confirm bar, which returns the selected ids as
     * one string instead of one item per tap.
     */
    private boolean mMulSelect; //多选
    /**
     * With suppliers, true makes a tap open SupplierActivity for editing instead of returning the
     * supplier.
     */
    private boolean mEdit; //编辑
    private boolean mGoDetail; //跳转数据详情页面
    private boolean mShowCols; //是否分列显示
    /**
     * Read from the application at start, then stamped on size groups and tags saved through the
     * dialogs.
     */
    private long mBussinessId; //行业id
    /**
     * Parent id of the product classes on screen. It is 0 until a class is opened, is changed by
     * addStep and by the back arrow, and is sent to PclassActivity.
     */
    private long mParentId;
    private long mOrderId; //订单id
    /**
     * Stack of opened product classes, with the last entry being the current level; it stays null
     * until the first addStep. Going back reads the top entry's parentId before popping it.
     */
    private List<PclassInfo> steps; //记录类目层级

    /**
     * Row indexes sent by the caller, -1 when absent. They are echoed back unchanged with a chosen
     * size group so the caller knows which row to fill.
     */
    private int mPosition;
    private int mGroupPosition;
    private long mId;
    private String mMsg;
    /**
     * Title from the "title" extra; the website list falls back to the system settings label when
     * it is empty.
     */
    private String mCustomTitle;
    private String mCurrencyName;

    /**
     * The category sheet now on screen; each showDialogForCategory replaces it, and its buttons
     * dismiss that latest one.
     */
    private BottomSheetDialog bsd;

    @Override
    public int getTitleId() {
        return R.string.memo;
    }

    @Override
    protected void initView() {
        super.initView();
        // Any missing extra falls back to a default: supplier type, all flags false, row positions
        // -1.
        Intent intent = getIntent();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Business id is taken from the application, not the intent, so it matches the logged-in
        // business.
        mBussinessId = KFTApplication.getInstance().getBusinessId();
        if (intent != null) {
            mType = intent.getIntExtra("type", 1);
            mShowCols = intent.getBooleanExtra("showCols", false);
            mMulSelect = intent.getBooleanExtra("mulSelect", false);
            mEdit = intent.getBooleanExtra("edit", false);
            mGoDetail = intent.getBooleanExtra("goDetail", false);
            mPosition = intent.getIntExtra("position", -1);
            mGroupPosition = intent.getIntExtra("groupPosition", -1);
            mId = intent.getIntExtra("id", 0);
            mMsg = intent.getStringExtra("msg");
            mCustomTitle = intent.getStringExtra("title");
        }
        // Hidden at first; only the supplier branch shows the alphabetical side bar.
        sideBar.setVisibility(View.GONE);
        if (mType == TYPE_SUPPLIER) { //供应商
            mTitle.setText(R.string.supplier);
            etSearch.setHint(R.string.supplier);
            supplierFragment = SupplierFragment.newInstance();
            supplierFragment.setOfflineSupport(true);
            supplierFragment.setMulSelect(mMulSelect);
            // With goDetail set, the fragment is told to open a supplier's detail page.
            if (mGoDetail) {
                supplierFragment.setJumpDetail(true);
            }
            supplierFragment.setListener(new SupplierFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Supplier supplier) {
                    // In edit mode the screen stays open; when SupplierActivity returns OK with
                    // REQ_EDIT_SUPPLIER, the whole list reloads.
                    if (mEdit) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("supplier", supplier);
                        UIHelper.jumpActivityWithBundleForResult(mActivity, SupplierActivity.class, bundle, REQ_EDIT_SUPPLIER);
                    } else {
                        // Returns the picked supplier's id, name, currency id and name, and
                        // product prefix, then closes.
                        Intent intent = new Intent();
                        intent.putExtra("id", supplier.sid);
                        intent.putExtra("name", supplier.name);
                        intent.putExtra("currencyId", supplier.currencyId);
                        intent.putExtra("currencyName", supplier.currencyName);
                        intent.putExtra("productPrefix", supplier.productPrefix);
                        setResult(Activity.RESULT_OK, intent);
                        terminate(null);
                    }

                }

                @Override
                public void onRefreshTotal(int type, int pages, int total) {
                    // When the fragment reports zero pages and the app is not in stand-alone mode,
                    // up to 9999 suppliers are fetched in the background into the local database.
                    // The list on screen is not reloaded by this call.
                    if (pages == 0 && !KFTApplication.getInstance().isUseStandAlone()) {
                        silentLoadSuppliers(0, 9999);
                    }
                }
            });
            replaceFragment(supplierFragment);
            // Multi-select shows the bottom bar; a tap still reaches onItemClick, so the fragment
            // decides whether taps select or return.
            if (mMulSelect) {
                llBtn.setVisibility(View.VISIBLE);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm returns every selected supplier id as one "ids" string.
                        String ids = supplierFragment.getSelectIds();
                        Intent intent = new Intent();
                        intent.putExtra("ids", ids);
                        setResult(Activity.RESULT_OK, intent);
                        terminate(view);
                    }
                });
            }
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // Maps the touched letter to the first row of that section. -1 means no
                    // supplier starts with it, so the list does not move; offset 0 puts the found
                    // row at the top.
                    int position = supplierFragment.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        ((LinearLayoutManager) supplierFragment.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }
            });
        } else if (mType == TYPE_OPERATOR) { //业务人员
            mTitle.setText(R.string.operator);
            etSearch.setHint(R.string.operator);
            ivRight.setVisibility(View.INVISIBLE);
            operatorsFragment = OperatorsFragment.newInstance();
            operatorsFragment.setOfflineSupport(true);
            operatorsFragment.setMulSelect(mMulSelect);
            // Operators get a check icon on the right, and a single tap returns only the
            // operator's sid as "id".
            operatorsFragment.setRightIcon(R.mipmap.icon_check2);
            operatorsFragment.setListener(new OperatorsFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Operator operator) {
                    Intent intent = new Intent();
                    intent.putExtra("id", operator.sid);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(null);
                }

            });
            replaceFragment(operatorsFragment);
            if (mMulSelect) {
                llBtn.setVisibility(View.VISIBLE);
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Multi-select confirm returns the selected operator ids as one "ids"
                        // string, like suppliers.
                        String ids = operatorsFragment.getSelectIds();
                        Intent intent = new Intent();
                        intent.putExtra("ids", ids);
                        setResult(Activity.RESULT_OK, intent);
                        terminate(view);
                    }
                });
            }
        } else if (mType == TYPE_TAGS) { //标签
            // Tags always use the confirm bar. Item taps return nothing, and the fragment accepts
            // up to 20 selections.
            llBtn.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.select_tag);
            etSearch.setHint(R.string.tag);
            tagsFragment = TagsFragment.newInstance();
            tagsFragment.setOfflineSupport(true);
            tagsFragment.setSelectMax(20);
            replaceFragment(tagsFragment);
            btnClear.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE); //显示确定按钮
            btnConfirm.setOnClickListener(new View.OnClickListener() { //点击确定返回
                @Override
                public void onClick(View view) {
                    // The selection goes back twice: as the "tags" string and inside a TagInfo
                    // that also carries the tag names.
                    String tags = tagsFragment.getSelectTags();
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.tags = tags;
                    tagInfo.tagNames = tagsFragment.getSelectTagNames();
                    Intent intent = new Intent();
                    intent.putExtra("tagInfo", tagInfo);
                    intent.putExtra("tags", tags);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(view);
                }
            });
            tagsFragment.setListener(new TagsFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Tag tag) {

                }

                @Override
                public void onRefreshTotal(int total) {

                }
            });
        } else if (mType == TYPE_CATEGORY) { //类目
            // The manage button starts unselected, so the list opens in pick mode with the confirm
            // bar visible.
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setSelected(false);
            tvBtn.setText(R.string.manage);
            mTitle.setText(R.string.select_category);
            etSearch.setHint(R.string.category);
            categoryFragment = CategoryFragment.newInstance();
            // Hierarchy mode lets the fragment show child categories under their parents and offer
            // add-child and edit actions.
            categoryFragment.setEnableHierarchy(true);
            categoryFragment.setOfflineSupport(true);
            categoryFragment.setShowRightIcon(true);
            categoryFragment.setListener(new CategoryFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Category item) {

                }

                @Override
                public void onRefreshTotal(int total) {

                }

                @Override
                public void onEdit(Category item) {
                    // Editing a child looks up its parent in the local database so the sheet can
                    // show the parent's name; top-level items (parentId 0) get no parent.
                    Category parentCategory = null;
                    if (item.parentId > 0) {
                        parentCategory = DBHelper.getInstance().getCategory(item.parentId);
                    }
                    showDialogForCategory(parentCategory, item);
                }

                @Override
                public void onAddChild(Category item) {
                    // Adding a child opens the sheet with a blank Category placed under the tapped
                    // item.
                    showDialogForCategory(item, new Category());
                }
            });
            replaceFragment(categoryFragment);
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // With nothing selected, confirm does nothing and the screen stays open.
                    Category category = categoryFragment.getSelectItem();
                    if (category == null) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("id", category.sid);
                    intent.putExtra("name", category.name);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(null);
                }
            });
            llBtn.setVisibility(View.VISIBLE);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles manage mode. While editing, the confirm bar is hidden, so nothing
                    // can be returned until "complete" is pressed; refreshUI redraws the rows with
                    // or without edit controls.
                    tvBtn.setSelected(!tvBtn.isSelected());
                    llBtn.setVisibility(tvBtn.isSelected() ? View.GONE : View.VISIBLE);
                    if (tvBtn.isSelected()) { //进入编辑状态
                        tvBtn.setText(R.string.complete);
                        categoryFragment.enableEdit(true);
                    } else {
                        tvBtn.setText(R.string.manage);
                        categoryFragment.enableEdit(false);
                    }
                    categoryFragment.refreshUI();
                }
            });
        } else if (mType == TYPE_EXTRA_FIELDS) { //自定义字段
            mTitle.setText(R.string.extended_field);
            etSearch.setHint(R.string.extended_field);
            fieldsFragment = FieldsFragment.newInstance();
            replaceFragment(supplierFragment);
        } else if (mType == TYPE_SIZES) { //尺码
            // Sizes use the manage button to switch between picking and editing size groups.
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setSelected(false);
            tvBtn.setText(R.string.manage);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each toggle builds a new SizesFragment in the chosen mode instead of
                    // changing the current one, so a search word set earlier does not carry over.
                    tvBtn.setSelected(!tvBtn.isSelected());
                    if (tvBtn.isSelected()) {
                        tvBtn.setText(R.string.complete);
                        setSizeFragment(true);
                    } else {
                        tvBtn.setText(R.string.manage);
                        setSizeFragment(false);
                    }
                }
            });
            ivRight.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.match_code);
            // The search hint copies whatever text the title has just been given.
            etSearch.setHint(mTitle.getText());
            setSizeFragment(false);
        } else if (mType == TYPE_ORDER_DETAILS) {
            ivRight.setVisibility(View.INVISIBLE);
            flSearch.setVisibility(View.GONE);
            // This type needs the intent for its order extras; without it the screen closes at
            // once.
            if (intent == null) {
                terminate(null);
                return;
            }
            mPurType = intent.getIntExtra("purType", 0);
            mOrderId = intent.getLongExtra("orderId", 0);
            mCurrencyName = intent.getStringExtra("currencyName");
            etSearch.setVisibility(View.GONE);
            mTitle.setText(getString(mPurType == PurType.ORDER.getValue() ?
                    R.string.purchase_detail : R.string.pre_purchase_detail));
            // Without a positive order id there is nothing to show, so a toast asks the user to
            // pick a purchase order and the screen closes.
            if (mOrderId <= 0) {
                showToast(getString(R.string.select_purchase_order));
                terminate(null);
                return;
            }
            // The fragment gets the order id, purchase type and currency name before it is
            // attached, so it can load and format the lines.
            mOrderDetails = OrderDetailFragment.newInstance();
            mOrderDetails.setOrderId(mOrderId);
            mOrderDetails.setPurType(mPurType);
            mOrderDetails.setCurrencyName(mCurrencyName);
            replaceFragment(mOrderDetails);
        } else if (mType == TYPE_BUSINESS) { //行业列表
            // Overrides the "showCols" extra, so the industry list is always single-column and a
            // choice is returned by tapping an item.
            mShowCols = false;
            ivRight.setVisibility(View.INVISIBLE);
            mTitle.setText(R.string.industry);
            etSearch.setHint(R.string.industry_name);
            businessFragment = BusinessFragment.newInstance();
            // The industry list allows one selection and works offline.
            businessFragment.setRemind(true);
            businessFragment.setShowMulCols(mShowCols);
            businessFragment.setOfflineSupport(true);
            businessFragment.setSelectMax(1);
            replaceFragment(businessFragment);
            llBtn.setVisibility(View.GONE);
            if (mShowCols) {
                llBtn.setVisibility(View.VISIBLE); //显示清除按钮
                btnClear.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE); //显示确定按钮
                btnConfirm.setOnClickListener(new View.OnClickListener() { //点击确定返回
                    @Override
                    public void onClick(View view) {
                        String tags = businessFragment.getSelectTags();
                        TagInfo tagInfo = new TagInfo();
                        tagInfo.tags = tags;
                        tagInfo.tagNames = businessFragment.getSelectTagNames();
                        Intent intent = new Intent();
                        intent.putExtra("tagInfo", tagInfo);
                        intent.putExtra("tags", tags);
                        setResult(Activity.RESULT_OK, intent);
                        terminate(view);
                    }
                });
            }
            businessFragment.setListener(new BusinessFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Business business) {
                    // Returns the whole Business object as the "business" extra.
                    Intent intent = new Intent();
                    intent.putExtra("business", business);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(null);
                }

                @Override
                public void onRefreshTotal(int total) {

                }
            });
        } else if (mType == TYPE_WEBSITE) { //网址列表
            // The message from the "msg" extra is shown above the website list.
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(mMsg);
            ivRight.setVisibility(View.INVISIBLE);
            // An empty or missing custom title falls back to the system settings label.
            if (StringUtils.isEmpty(mCustomTitle)) {
                mCustomTitle = getString(R.string.system_settings);
            }
            mTitle.setText(mCustomTitle);
            etSearch.setHint(R.string.system_name);
            websitesFragment = WebsitesFragment.newInstance();
            websitesFragment.setListener(new WebsitesFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, Website website) {
                    Intent intent = new Intent();
                    // Returns the whole Website object as the "website" extra.
                    intent.putExtra("website", website);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(null);
                }
            });
            replaceFragment(websitesFragment);
        } else if (mType == TYPE_PCLASS) { //类目选择(如选择产品分类等)
            // tvBtn opens PclassActivity for the parent on screen; when that returns OK with
            // REQ_PCLASS, the list reloads.
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", mParentId);
                    UIHelper.jumpActivityWithBundleForResult(mActivity, PclassActivity.class, bundle, REQ_PCLASS);
                }
            });
            // While steps is non-empty, back moves up one level. With steps [A(sid 5, parent 0),
            // B(sid 9, parent 5)], the first press shows parent 5 and leaves [A], the second shows
            // parent 0 and leaves [], and the third closes the screen.
            mLeft.setOnClickListener(v -> {
                if (!ListUtils.isEmpty(steps)) {
                    // The parent id must be read from the top entry before that entry is removed.
                    mParentId = steps.get(steps.size() - 1).parentId;
                    pclassesFragment.setParentId(mParentId);
                    pclassesFragment.onRefresh();
                    steps.remove(steps.size() - 1);
                    // The close icon stays visible only below the top level.
                    ivRight.setVisibility(steps.size() > 0 ? View.VISIBLE : View.GONE);
                } else {
                    terminate(v);
                }
            });
            // Hidden at the top level, where the back arrow already closes the screen; addStep
            // shows it.
            ivRight.setVisibility(View.GONE);
            ivRight.setImageResource(R.mipmap.icon_nav_close);
            // Close leaves from any depth, unlike the back arrow, which climbs one level at a
            // time.
            ivRight.setOnClickListener(v -> {
                terminate(v);
            });
            llBtn.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Only a selected class is returned; otherwise a toast asks for one and the
                    // screen stays open.
                    PclassInfo pclass = pclassesFragment.getSelectPclass();
                    if (pclass != null) {
                        Intent intent = new Intent();
                        intent.putExtra("id", pclass.sid);
                        intent.putExtra("name", pclass.name);
                        setResult(Activity.RESULT_OK, intent);
                        terminate(null);
                    } else {
                        showToast(getString(R.string.select_e_category));
                    }
                }
            });
            mTitle.setText(R.string.p_class);
            etSearch.setHint(R.string.p_class);
            pclassesFragment = PclassesFragment.newInstance();
            pclassesFragment.setOfflineSupport(true);
            pclassesFragment.setListener(new PclassesFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, PclassInfo pclass) {

                }

                @Override
                public void onRefreshTotal(int total) {

                }

                @Override
                public void addStep(PclassInfo pclass) {
                    ivRight.setVisibility(View.VISIBLE);
                    // The list is created lazily here, since steps starts out null.
                    if (ListUtils.isEmpty(steps)) {
                        steps = new ArrayList<>();
                    }
                    steps.add(pclass);
                    mParentId = pclass.sid;
                    pclassesFragment.setParentId(pclass.sid);
                    pclassesFragment.onRefresh();
                }
            });
            replaceFragment(pclassesFragment);
        } else if (mType == TYPE_SHIP_MARK) { //唛头选择
            mTitle.setText(R.string.select_mai_tou);
            etSearch.setHint(R.string.shipping_mark);
            ivRight.setVisibility(View.INVISIBLE);
            shippingMarksFragment = ShippingMarksFragment.newInstance();
            shippingMarksFragment.setListener(new ShippingMarksFragment.OnItemClickListener() {

                @Override
                public void onItemClick(int pos, ShippingMark shipMark) {
                    // Returns the mark's id and name plus the whole ShippingMark object as "mark".
                    Intent intent = new Intent();
                    intent.putExtra("id", shipMark.id);
                    intent.putExtra("name", shipMark.name);
                    intent.putExtra("mark", shipMark);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(null);
                }
            });
            replaceFragment(shippingMarksFragment);
        } else if (mType == TYPE_AREAS) { //地区
            // Areas follow the tag flow: up to 20 selections, returned by confirm as "tags" and
            // TagInfo.
            llBtn.setVisibility(View.VISIBLE);
            mTitle.setText(R.string.select_area);
            etSearch.setHint(R.string.area);
            areasFragment = AreasFragment.newInstance();
            areasFragment.setOfflineSupport(true);
            areasFragment.setSelectMax(20);
            replaceFragment(areasFragment);
            btnClear.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE); //显示确定按钮
            btnConfirm.setOnClickListener(new View.OnClickListener() { //点击确定返回
                @Override
                public void onClick(View view) {
                    String tags = areasFragment.getSelectTags();
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.tags = tags;
                    tagInfo.tagNames = areasFragment.getSelectTagNames();
                    Intent intent = new Intent();
                    intent.putExtra("tagInfo", tagInfo);
                    intent.putExtra("tags", tags);
                    setResult(Activity.RESULT_OK, intent);
                    terminate(view);
                }
            });
            areasFragment.setListener(new AreasFragment.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, AreaInfo area) {

                }

                @Override
                public void onRefreshTotal(int total) {

                }
            });
        }
        // On submit, the keyboard is hidden and the text becomes the current fragment's search
        // word before it reloads. Types not listed here (operators, websites, areas, order
        // details) ignore the text.
        etSearch.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(etSearch); //隐藏软件盘
                // Each branch checks for null because only the fragment for mType has been
                // created.
                if (mType == TYPE_SUPPLIER) {
                    if (supplierFragment != null) {
                        supplierFragment.setSearchWord(text);
                        supplierFragment.onRefresh();
                    }
                } else if (mType == TYPE_CATEGORY) {
                    if (categoryFragment != null) {
                        categoryFragment.setSearchWord(text);
                        categoryFragment.onRefresh();
                    }
                } else if (mType == TYPE_PCLASS) {
                    if (pclassesFragment != null) {
                        pclassesFragment.setSearchWord(text);
                        pclassesFragment.onRefresh();
                    }
                } else if (mType == TYPE_TAGS) {
                    if (tagsFragment != null) {
                        tagsFragment.setSearchWord(text);
                        tagsFragment.onRefresh();
                    }
                } else if (mType == TYPE_BUSINESS) {
                    if (businessFragment != null) {
                        businessFragment.setSearchWord(text);
                        businessFragment.onRefresh();
                    }
                } else if (mType == TYPE_EXTRA_FIELDS) {
                    if (fieldsFragment != null) {
                        fieldsFragment.setSearchWord(text);
                        fieldsFragment.onRefresh();
                    }
                } else if (mType == TYPE_SIZES) {
                    // sizesFragment is whichever instance setSizeFragment built last.
                    if (sizesFragment != null) {
                        sizesFragment.setSearchWord(text);
                        sizesFragment.onRefresh();
                    }
                } else if (mType == TYPE_SHIP_MARK) {
                    if (shippingMarksFragment != null) {
                        shippingMarksFragment.setSearchWord(text);
                        shippingMarksFragment.onRefresh();
                    }
                }
            }
        });

    }

    /**
     * 后台加载供应商并保存到本地
     */
    private void silentLoadSuppliers(final int type, final int pageSize) {
        // The request is started inside map so that it runs on the new thread from
        // newThreadTransformer; the outer stream only emits null, and its subscriber does nothing.
        mRxManager.add(Observable.just("loadSuppliers").map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                // The empty search word means no filter; type and page size come from the caller,
                // which passes 0 and 9999.
                KftBackendApi.getInstance().listSuppliers("", type, pageSize)
                        .subscribe(new DialogSubscriber<ResData<SuppliersData>>(mActivity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(ResData<SuppliersData> t, int id) {
                                // Only a zero error code with a non-empty list writes to the
                                // database; any other reply or error writes nothing and shows
                                // nothing.
                                if (t.error.code == 0) {
                                    if (t.data != null && !ListUtils.isEmpty(t.data.list)) {
                                        DBHelper.getInstance().saveSuppliers(t.data.list, true);
                                    }
                                }
                            }
                        });
                return null;
            }
        }).compose(RxSchedulers.<Object>newThreadTransformer()).subscribe(new DialogSubscriber<Object>(mActivity) {

            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(Object o, int id) {

            }
        }));
    }

    /**
     * Sends a category to the backend. A positive id updates only name and code; otherwise req is
     * created with the current business id. Success (error code 0) reloads the category list, and
     * an error code or failed request is shown as a toast. The sheet is closed before this reply
     * arrives.
     */
    private void editCategory(long id, ReqCategory req) {
        if (id > 0) {
            mRxManager.add(KftBackendApi.getInstance().updateCategory(id, req.name, req.code)
                    .compose(RxSchedulers.ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<Category>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String message) {
                            showToast2(message);
                        }

                        @Override
                        protected void _onNext(ResData<Category> t, int id) {
                            if (t.error.code == 0) {
                                categoryFragment.onRefresh();
                            } else {
                                showToast(t.error);
                            }
                        }
                    }));
        } else {
            // Business id is filled only for creation; the update call does not send it.
            req.businessId = KFTApplication.getInstance().getBusinessId();
            mRxManager.add(KftBackendApi.getInstance().createCategory(req)
                    .compose(RxSchedulers.ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<Category>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String message) {
                            showToast2(message);
                        }

                        @Override
                        protected void _onNext(ResData<Category> t, int id) {
                            if (t.error.code == 0) {
                                categoryFragment.onRefresh();
                            } else {
                                showToast(t.error);
                            }
                        }
                    }));
        }
    }

    /**
     * Sends a tag the same way: a positive sid renames the tag, otherwise a tag is created from
     * the name alone. Success reloads tagsFragment, and an error code goes through
     * ErrMsgHelper.tranMsg before the toast.
     */
    private void editTag(Tag tag) {
        if (tag.sid > 0) { //更新标签
            mRxManager.add(KftBackendApi.getInstance().updateTag(tag.sid, tag.name)
                    .compose(RxSchedulers.ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<Tag>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String message) {
                            showToast2(message);
                        }

                        @Override
                        protected void _onNext(ResData<Tag> t, int id) {
                            if (t.error.code == 0) {
                                tagsFragment.onRefresh();
                            } else {
                                showToast(ErrMsgHelper.tranMsg(t.error, 2));
                            }
                        }
                    }));
        } else {
            mRxManager.add(KftBackendApi.getInstance().createTag(tag.name)
                    .compose(RxSchedulers.ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<Tag>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String message) {
                            showToast2(message);
                        }

                        @Override
                        protected void _onNext(ResData<Tag> t, int id) {
                            if (t.error.code == 0) {
                                tagsFragment.onRefresh();
                            } else {
                                showToast(ErrMsgHelper.tranMsg(t.error, 2));
                            }
                        }
                    }));
        }
    }

    /**
     * Swaps whatever sits in R.id.container. Commit is asynchronous, so the fragment may not be
     * attached yet when this returns.
     */
    private void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /**
     * Builds a new size list in view or edit mode. In view mode a tap returns the group name with
     * the caller's row indexes; in edit mode onEdit opens the input dialog for that group.
     */
    private void setSizeFragment(boolean showEdit) { //尺码列表
        sizesFragment = SizesFragment.newInstance();
        sizesFragment.setEnabled(false);
        sizesFragment.enableEdit(showEdit);
        sizesFragment.setListener(new SizesFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, SizeGroup group) {
                Intent intent = new Intent();
                intent.putExtra("name", group.name);
                intent.putExtra("position", mPosition);
                intent.putExtra("groupPosition", mGroupPosition);
                setResult(Activity.RESULT_OK, intent);
                terminate(null);
            }

            @Override
            public void onEdit(int pos, SizeGroup group) {
                showDialogForSizeGroup(group);
            }
        });
        replaceFragment(sizesFragment);
    }

    /**
     * Handles the add button for suppliers, tags, categories and sizes; other types ignore it. New
     * objects have no id, so the save paths create instead of update.
     */
    @OnClick(R.id.btn_add)
    public void add(View v) {
        if (mType == TYPE_SUPPLIER) {
            Bundle bundle = new Bundle();
            UIHelper.jumpActivityWithBundleForResult(mActivity, SupplierActivity.class, bundle, REQ_ADD_SUPPLIER);
        } else if (mType == TYPE_TAGS) {
            Tag tag = new Tag();
            showDialogForTag(tag);
        } else if (mType == TYPE_CATEGORY) { //类目
            // A category added from here is top level, because it has no parent.
            Category category = new Category();
            showDialogForCategory(null, category);
        } else if (mType == TYPE_SIZES) { //添加尺码
            SizeGroup group = new SizeGroup();
            showDialogForSizeGroup(group);
        }
    }

    @OnClick(R.id.iv_left)
    public void close(View v) {
        terminate(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so nothing reloads when the user backs out.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_ADD_SUPPLIER: //新增供应商
                    // A new supplier is put straight into the list without reloading it.
                    if (data != null && data.hasExtra("supplier")) {
                        Supplier supplier = (Supplier) data.getSerializableExtra("supplier");
                        supplierFragment.addNewData(supplier);
                    }
                    break;
                case REQ_EDIT_SUPPLIER: //编辑供应商
                    // An edited supplier can change any field, so the whole list is reloaded.
                    supplierFragment.onRefresh();
                    break;
                case REQ_PCLASS:
                    pclassesFragment.onRefresh();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void onDestroy() {
        // Drops fragment references before the base class tears down.
        categoryFragment = null;
        tagsFragment = null;
        fieldsFragment = null;
        supplierFragment = null;
        sizesFragment = null;
        businessFragment = null;
        super.onDestroy();
    }

    /**
     * Opens a bottom sheet to add or edit a category; a non-null parentCategory means the item is,
     * or will become, its child. The button says update when item.sid > 0, otherwise add.
     */
    private void showDialogForCategory(final Category parentCategory, final Category item) {
        //创建一个 BottomSheetDialog
        View view = View.inflate(mActivity, R.layout.bottom_sheet_category, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(view);
        //拿到 contentView 父控件 设置透明背景色
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> bsd.dismiss());
        final ClearEditText etName = (ClearEditText) view.findViewById(R.id.et_name); //分类名称
        final ClearEditText etCode = (ClearEditText) view.findViewById(R.id.et_code); //分类编号
        TextView tvLabel1 = (TextView) view.findViewById(R.id.tv1);
        TextView tvLabel2 = (TextView) view.findViewById(R.id.tv2);
        final TextView btn = (TextView) view.findViewById(R.id.btn); //确定
        etName.setText(item.name);
        etCode.setText(item.code);
        btn.setText(item.sid > 0 ? R.string.update : R.string.add);
        etName.requestFocus();
        int hintName;
        // For a child, the parent row is shown and the labels and hint switch to subclass wording.
        if (parentCategory != null) {
            view.findViewById(R.id.rl_parent).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_parentName)).setText(parentCategory.name);
            tvLabel1.setText(R.string.subclass_name);
            tvLabel2.setText(R.string.subclass_code);
            hintName = R.string.enter_subcategory_name;
        } else {
            tvLabel1.setText(R.string.category_name);
            tvLabel2.setText(R.string.category_code);
            hintName = R.string.enter_category_name;
        }
        etName.setHint(hintName);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReqCategory req = new ReqCategory();
                // New children get the parent's sid, but the online update call sends only name
                // and code.
                if (parentCategory != null) {
                    req.parentId = parentCategory.sid;
                }
                req.name = etName.getText().toString();
                req.code = etCode.getText().toString();
                // An empty name keeps the sheet open and toasts the field's hint, which was set
                // above to the category or subcategory prompt.
                if (StringUtils.isEmpty(req.name)) {
                    showToast(etName.getHint().toString());
                    etName.setSelected(true);
                    etName.requestFocus();
                    return;
                }
                // Stand-alone mode writes straight to the local database. An existing item is
                // updated in place; a new one gets id last.sid + 1, or 1 when there is none, so a
                // last sid of 7 gives 8.
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    int businessId = (int) KFTApplication.getInstance().getBusinessId();
                    if (item != null && item.sid > 0) { //编辑
                        item.businessId = businessId;
                        item.code = req.code;
                        item.name = req.name;
                        DBHelper.getInstance().putCategory(item);
                    } else {
                        Category category = new Category();
                        category.sid = 1L;
                        category.businessId = businessId;
                        category.code = req.code;
                        category.name = req.name;
                        if (parentCategory != null) {
                            category.parentId = parentCategory.sid;
                        }
                        Category last = DBHelper.getInstance().getLastCategory();
                        if (last != null) {
                            category.sid = last.sid + 1;
                        }
                        DBHelper.getInstance().putCategory(category);
                    }
                    // After a local save the list reloads at once, since no server reply is
                    // awaited.
                    categoryFragment.onRefresh();
                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                } else {
                    // Online mode needs a network; without one the sheet stays open so the typed
                    // text is kept.
                    if (NetUtil.isNetworkAvailable(mActivity)) {
                        editCategory(item.sid, req);
                    } else {
                        showNoNetwork();
                        return;
                    }
                }
                // Reached after a local save or once the server request has been sent.
                bsd.dismiss();
            }
        });
    }

    /**
     * Edits a size group through a one-line input dialog and saves it to the local database for
     * both add and edit; only the screen update differs. Each save sets the business id, type 1
     * and the current time as createTime.
     */
    private void showDialogForSizeGroup(SizeGroup group) {
        MyInputDialog.showDialog(mActivity, 0, getString(R.string.enter_size), getString(R.string.size_match),
                getString(R.string.name_is_required), group.name, new MyInputDialog.Callback() {
                    @Override
                    public void callBack(String name) {
                        group.name = name;
                        group.businessId = mBussinessId;
                        group.type = 1;
                        group.createTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                        List<SizeGroup> groups = new ArrayList<>();
                        groups.add(group);
                        // An id <= 0 marks a new group, which is appended to the list; an existing
                        // group is already listed, so its rows are just redrawn.
                        if (group.id <= 0) {
                            DBHelper.getInstance().saveSizeGroup(groups, 1);
                            sizesFragment.addItem(group);
                        } else {
                            DBHelper.getInstance().saveSizeGroup(groups, 1);
                            sizesFragment.refreshUI();
                        }
                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                    }
                });
    }

    /**
     * Edits a tag name through an input dialog. Stand-alone mode saves locally and gives a new tag
     * the id last.sid + 1, or 1 when none exist; otherwise the tag goes to editTag, or a
     * no-network toast is shown.
     */
    private void showDialogForTag(final Tag tag) {
        MyInputDialog.showDialog(mActivity, 0, getString(R.string.enter_label_name), getString(R.string.tag),
                getString(R.string.name_is_required), tag.name, new MyInputDialog.Callback() {
                    @Override
                    public void callBack(String name) {
                        tag.name = name;
                        tag.businessId = mBussinessId;
                        if (KFTApplication.getInstance().isUseStandAlone()) {
                            List<Tag> tags = new ArrayList<>();
                            if (tag == null || tag.sid <= 0) {
                                Tag last = DBHelper.getInstance().getLastTag();
                                tag.sid = 1;
                                if (last != null) {
                                    tag.sid = last.sid + 1;
                                }
                            }
                            tags.add(tag);
                            DBHelper.getInstance().saveTags(tags);
                            tagsFragment.onRefresh();
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                        } else {
                            if (NetUtil.isNetworkAvailable(mActivity)) {
                                editTag(tag);
                            } else {
                                showToast(R.string.no_network);
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * 点击返回键按顺序返回
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a product class list exists, every key press becomes a click on the left icon and
        // is reported as not handled; other list types use the default key handling.
        if (pclassesFragment != null) {
            ivLeft.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
