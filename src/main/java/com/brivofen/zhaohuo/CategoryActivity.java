/*
 * Shows categories as an expandable group and child list loaded from the backend, lets the user
 * pick one and return it to the caller, and in manage mode lets them add, edit or delete
 * categories. initView reads the launch extras, wires up the search box, pull-to-refresh and the
 * add, manage, clear and confirm controls, and then calls getData. The first successful reply in
 * getData creates the adapter and registers its item listener. Adding and editing both go through
 * the bottom sheet in showDialogForCategory, which either writes to the local database in
 * stand-alone mode or calls editCategory to reach the server. mGroupPosition is shared state: the
 * add buttons set it before opening the sheet, and the create reply reads it to decide where the
 * new row goes.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CategoriesData;
import com.brivofen.api.data.SimpleData;
import com.brivofen.api.req.ReqCategory;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.Category;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.util.EditorActionListener;
import com.brivofen.zhaohuo.adapter.CategoryExpandableAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.PclassInfo;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别管理界面
 */

public class CategoryActivity extends TitleBaseActivity {

    /**
     * Group index that a newly created category is inserted under, where -1 makes it a new
     * top-level group. The add buttons set it, and only a successful create reply reads it.
     */
    int mGroupPosition = -1;
    /**
     * Built on the first successful load in getData and reused after that, so its listener is
     * registered only once. It is null until then, so the handlers that use it assume a load has
     * already finished.
     */
    CategoryExpandableAdapter mExpandableAdapter;
    @BindView(R.id.expandable_list_view)
    ExpandableListView mExpandableListView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.btn_clear)
    TextView btnClear;
    @BindView(R.id.ll_btn)
    LinearLayout llBtn;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private String mMsg;
    private String mCustomTitle;
    private boolean mShowCols;
    private boolean mMulSelect;
    private boolean mEdit;
    private boolean mGoDetail;
    private int mPosition;
    private long mId;
    private SharePreferenceUtils prefs;
    private int mPurType;
    private String mCurrencyName;
    /**
     * Keyword sent with the list request. It stays null until the user submits the search box, and
     * it then applies to every later refresh as well.
     */
    private String searchWord;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;

    @BindView(R.id.tv_btn)
    TextView tvBtn;
    /**
     * Holds the most recently opened bottom sheet. Each call to showDialogForCategory replaces it,
     * and the sheet's button dismisses whichever sheet is current.
     */
    private BottomSheetDialog bsd;
    private List<PclassInfo> steps;
    private long mBussinessId, mOrderId;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    private long mParentId;

    @Override
    public int getTitleId() {
        return R.string.category;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected void initView() {
        super.initView();
        // Without an intent these fields keep their Java defaults (false, 0 and null).
        Intent intent = getIntent();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        mBussinessId = KFTApplication.getInstance().getBusinessId();
        if (intent != null) {
            mShowCols = intent.getBooleanExtra("showCols", false);
            mMulSelect = intent.getBooleanExtra("mulSelect", false);
            mEdit = intent.getBooleanExtra("edit", false);
            mGoDetail = intent.getBooleanExtra("goDetail", false);
            mPosition = intent.getIntExtra("position", -1);
            mId = intent.getIntExtra("id", 0);
            mMsg = intent.getStringExtra("msg");
            mCustomTitle = intent.getStringExtra("title");
        }
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setSelected(false);
        tvBtn.setText(R.string.manage);
        mTitle.setText(R.string.select_category);
        etSearch.setHint(R.string.search_word);
        // The keyboard action hides the keyboard, stores the typed text as the search word and
        // reloads the list.
        etSearch.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String text) {
                UIHelper.hideSystemKeyBoard(etSearch);
                searchWord = etSearch.getText().toString();
                getData();
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getData turns the spinner off again in both its success and error callbacks.
                swipeRefresh.setRefreshing(true);
                getData();
            }
        });

        // The title-bar add button creates a top-level category, so the group index is reset to -1
        // before an empty sheet opens.
        ivRight.setOnClickListener(view -> {
            mGroupPosition = -1;
            showDialogForCategory(null, new Category());
        });
        // Closes the screen without setting a result here.
        btnClear.setOnClickListener(view -> terminate(null));

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the selected category's sid as "id" and its name as "name". When nothing
                // is selected the result is still RESULT_OK but carries no extras.
                Category category = mExpandableAdapter.getSelectItem();
                Intent intent = new Intent();
                if (category != null) {
                    intent.putExtra("id", category.sid);
                    intent.putExtra("name", category.name);
                }
                setResult(RESULT_OK, intent);
                terminate(null);
            }
        });
        llBtn.setVisibility(View.VISIBLE);
        // Toggles manage mode, where the selected state means editing. Editing hides the clear and
        // confirm bar and switches the adapter to its edit controls, and a second press switches
        // back to picking. notifyDataSetChanged redraws every row for the new mode.
        tvBtn.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     tvBtn.setSelected(!tvBtn.isSelected());
                     llBtn.setVisibility(tvBtn.isSelected() ? View.GONE : View.VISIBLE);
                     if (tvBtn.isSelected()) {
                         tvBtn.setText(R.string.complete);
                         mExpandableAdapter.enableEdit(true);
                     } else {
                         tvBtn.setText(R.string.manage);
                         mExpandableAdapter.enableEdit(false);
                     }
                     mExpandableAdapter.notifyDataSetChanged();
                 }
             }
        );
        // The first load runs after all the listeners exist, because its callbacks use
        // swipeRefresh and build the adapter.
        getData();
    }

    /**
     * Fetches the categories for the current searchWord and fills the list. A failed load closes
     * the whole screen instead of showing an empty list.
     */
    private void getData() {
        mRxManager.add(KftBackendApi.getInstance().listLevelOneCategories(0L, searchWord, 0, 99999)
                .compose(RxSchedulers.ioTransformer())
                .subscribe((new DialogSubscriber(mActivity, true) {
                    @Override
                    protected void _onError(String message) {
                        swipeRefresh.setRefreshing(false);
                        terminate(null);
                    }

                    @Override
                    protected void _onNext(Object o, int code) {
                        swipeRefresh.setRefreshing(false);
                        // A null reply, null data or an empty list all fall back to an empty
                        // ArrayList, so the adapter always receives a non-null list.
                        ResData<CategoriesData> res = (ResData<CategoriesData>) o;
                        List<Category> list = new ArrayList<>();
                        if (res != null && res.data != null && !ListUtils.isEmpty(res.data.list)) {
                            list = res.data.list;
                        }
                        // Only the first reply builds the adapter and wires up its callbacks.
                        // Later refreshes and searches replace its data in place.
                        if (mExpandableAdapter == null) {
                            mExpandableAdapter = new CategoryExpandableAdapter(list, mActivity);
                            mExpandableListView.setAdapter(mExpandableAdapter);
                            mExpandableAdapter.setListener(new CategoryExpandableAdapter.OnItemClickListener() {
                                @Override
                                public void onAddChild(Category groupData, int groupPosition) {
                                    // Remembers the group so that the create reply in editCategory
                                    // inserts the child there, then opens the sheet with that
                                    // group as the parent.
                                    mGroupPosition = groupPosition;
                                    showDialogForCategory(groupData, new Category());
                                }

                                @Override
                                public void onDel(Category category, int groupPosition, int childPosition) {
                                    // The delete only runs once the confirm dialog is accepted. In
                                    // stand-alone mode the row is removed from the local database;
                                    // otherwise its sid is sent to the server as a one-element
                                    // list.
                                    MyConfirmDialog.showDialog(mActivity, "", "确定删除？", () -> {
                                        if (KFTApplication.getInstance().isUseStandAlone()) {
                                            DBHelper.getInstance().deleteCategory(category);
                                        } else {
                                            List<Long> list = new ArrayList<>();
                                            list.add(category.sid);
                                            mRxManager.add(KftBackendApi.getInstance().deleteCategories(list)
                                                    .compose(RxSchedulers.ioTransformer())
                                                    .subscribe(new DialogSubscriber<ResData<SimpleData>>(mActivity, getString(R.string.deleting)) {
                                                        @Override
                                                        protected void _onError(String message) {
                                                            ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
                                                        }

                                                        @Override
                                                        protected void _onNext(ResData<SimpleData> res, int Id) {
                                                            // Success needs both error code 0 and a positive
                                                            // count, and only then is the row removed from the
                                                            // adapter at the given group and child positions. A
                                                            // zero count has " count=0" appended to the server
                                                            // message before it is shown.
                                                            if (res.error.code == 0 && res.data.count > 0) {
                                                                ToastUtil.getInstance().showToast(mActivity, getString(R.string.removed));
                                                                mExpandableAdapter.remove(groupPosition, childPosition);
                                                            } else {
                                                                if (res.data.count == 0) {
                                                                    res.error.message += " count=0";
                                                                }
                                                                ToastUtil.getInstance().showToast(mActivity, res.error);
                                                            }
                                                        }
                                                    }));
                                        }
                                    });
                                }

                                @Override
                                public void onEdit(Category cProdct) {
                                    // When parentId is positive, the parent is looked up in the
                                    // local database, so a subcategory opens with subclass labels
                                    // and its parent's name. A top-level category opens with
                                    // parent null.
                                    Category parent = null;
                                    if (cProdct.parentId > 0) {
                                        parent = DBHelper.getInstance().getCategory(cProdct.parentId);
                                    }
                                    showDialogForCategory(parent, cProdct);
                                }

                                @Override
                                public void onItemClick(int groupPosition, Category groupData) {

                                }
                            });
                        } else {
                            mExpandableAdapter.setExpandableModeList(list);
                        }
                    }
                })));
    }

    /**
     * Opens a bottom sheet for adding or updating a category. A non-null parent means a
     * subcategory, so the parent row and the subclass labels and hint are shown. An item with sid
     * > 0 shows Update and later takes the update path; otherwise it shows Add. item must not be
     * null, because its name and code are read straight away.
     */
    final void showDialogForCategory(Category parent, Category item) {
        View view = View.inflate(mActivity, R.layout.bottom_sheet_category, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(view);
        // Clears the background of the design library's bottom-sheet container so that the
        // inflated layout's own background shows through.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> bsd.dismiss());
        ClearEditText etName = (ClearEditText) view.findViewById(R.id.et_name);
        ClearEditText etCode = (ClearEditText) view.findViewById(R.id.et_code);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        TextView btn = (TextView) view.findViewById(R.id.btn);
        etName.setText(item.name);
        etCode.setText(item.code);
        btn.setText(item.sid > 0 ? R.string.update : R.string.add);
        etName.requestFocus();
        int resId = R.string.enter_category_name;
        if (parent != null) {
            view.findViewById(R.id.rl_parent).setVisibility(View.VISIBLE);
            TextView tvParent = (TextView) view.findViewById(R.id.tv_parentName);
            tvParent.setText(parent.name);
            tv1.setText(R.string.subclass_name);
            tv2.setText(R.string.subclass_code);
            resId = R.string.enter_subcategory_name;
        } else {
            tv1.setText(R.string.category_name);
            tv2.setText(R.string.category_code);
        }
        // This hint is also the toast text shown when the name is left empty.
        etName.setHint(resId);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReqCategory req = new ReqCategory();
                // parentId is set only for a subcategory, so a top-level request leaves it at its
                // default.
                if (parent != null) {
                    req.parentId = parent.sid;
                }
                req.name = etName.getText().toString();
                req.code = etCode.getText().toString();
                item.code = req.code;
                item.name = req.name;
                // An empty name shows the hint as a toast and returns before dismiss, so the sheet
                // stays open for the user to correct it.
                if (StringUtils.isEmpty(req.name)) {
                    showToast(etName.getHint().toString());
                    etName.setSelected(true);
                    etName.requestFocus();
                    return;
                }
                // In stand-alone mode an existing item (sid > 0) is overwritten in the local
                // database with the current business id and the new texts. A new item is built
                // with the next local id under the parent, if there is one.
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    int busId = KFTApplication.getInstance().getBusinessId();
                    if (item != null && item.sid > 0L) {
                        item.businessId = busId;
                        item.code = req.code;
                        item.name = req.name;
                        DBHelper.getInstance().putCategory(item);
                    } else {
                        Category category = new Category();
                        category.sid = 1L;
                        category.businessId = busId;
                        category.code = req.code;
                        category.name = req.name;
                        if (parent != null) {
                            category.parentId = parent.sid;
                        }
                        // next local id follows the last stored category
                        Category obj = DBHelper.getInstance().getLastCategory();
                        // If the last stored category has sid 7, the new one gets 8; if none is
                        // stored, it keeps the default sid of 1.
                        if (obj != null) {
                            category.sid = obj.sid + 1;
                        }
                        DBHelper.getInstance().putCategory(category);
                    }
                    mExpandableAdapter.notifyDataSetChanged();
                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                } else {
                    // Without a network the user sees the no-network notice, and the return skips
                    // dismiss so the sheet stays open.
                    if (!NetUtil.isNetworkAvailable(mActivity)) {
                        showNoNetwork();
                        return;
                    }
                    // The request is sent asynchronously and the sheet is dismissed right after
                    // this call, so a server failure shows up only as a toast.
                    editCategory(item.sid, req);
                }
                bsd.dismiss();
            }
        });
    }

    /**
     * Sends an update when sid is positive and a create request otherwise. Both show a submitting
     * dialog and report failures as toasts.
     */
    private void editCategory(long sid, ReqCategory req) {
        if (sid > 0L) {
            mRxManager.add(KftBackendApi.getInstance().updateCategory(sid, req.name, req.code)
                    .compose(RxSchedulers.ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<Category>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String message) {
                            showToast2(message);
                        }

                        @Override
                        protected void _onNext(ResData<Category> res, int Id) {
                            if (res.error.code == 0) {
                                mExpandableAdapter.notifyDataSetChanged();
                            } else {
                                // Error code 101 has its message replaced with the category-exists
                                // text before it goes through ErrMsgHelper.tranMsg.
                                if (res.error.code == 101) {
                                    res.error.message = getString(R.string.category_exists);
                                }
                                showToast(ErrMsgHelper.tranMsg(res.error, 1));
                            }
                        }
                    }));
        } else { //增加
            // New categories are tagged with the application's current business id, whereas the
            // update call sends only sid, name and code.
            req.businessId = KFTApplication.getInstance().getBusinessId();
            mRxManager.add(KftBackendApi.getInstance().createCategory(req)
                    .compose(RxSchedulers.ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<Category>>(mActivity, getString(R.string.submitting)) {
                        @Override
                        protected void _onError(String message) {
                            showToast2(message);
                        }

                        @Override
                        protected void _onNext(ResData<Category> res, int Id) {
                            if (res.error.code == 0) {
                                // The created category from the reply goes under group
                                // mGroupPosition when one was chosen through onAddChild; otherwise
                                // it is added as a new group.
                                if (mGroupPosition >= 0) {
                                    mExpandableAdapter.add(mGroupPosition, res.data);
                                } else {
                                    mExpandableAdapter.addGroup(res.data);
                                }
                                mExpandableAdapter.notifyDataSetChanged();
                            } else {
                                showToast(ErrMsgHelper.tranMsg(res.error, 1));
                            }
                        }
                    }));
        }
    }
}
