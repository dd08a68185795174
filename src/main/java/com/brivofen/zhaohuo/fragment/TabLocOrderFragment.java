/*
 * Shows local purchase orders in two tabs (pre-orders and orders), each a child
 * PurLocOrderFragment that is created on first selection and afterwards only hidden or shown. A
 * right-hand drawer collects filter values: a keyword, start and end dates from one shared date
 * picker, a pay status (order tab only), and supplier and operator ids. The ids come either from
 * the drawer's embedded pickers or from ListActivity results. purType is set by tab clicks and
 * decides which list search() and the clear button act on. search() pushes the collected filter
 * state into that list, empties it and refreshes it.
 */
package com.brivofen.zhaohuo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.tbl.PurLocOrder;
import com.brivofen.zhaohuo.ListActivity;
import com.brivofen.zhaohuo.LocOrderActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.enums.PayStatus;
import com.brivofen.zhaohuo.enums.PurType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>Description: [ 采购单Fragment ]</p>
 */

public class TabLocOrderFragment extends BaseFragment {

    /**
     * Request codes that onActivityResult switches on: two for the ListActivity supplier and
     * operator pickers, one for opening a pre-order's detail screen.
     */
    private final int REQ_SUPPLIER = 1;
    private final int REQ_OPERATOR = 2;
    private final int REQ_PRE_ORDER_DETAIL = 3;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.tab_pre_order)
    RelativeLayout tabPreOrder;
    @BindView(R.id.tab_order)
    RelativeLayout tabOrder;

    @BindView(R.id.tv_startDateTime)
    TextView tvStartDateTime;
    @BindView(R.id.fl_startDateTime)
    FrameLayout flStartDateTime;
    @BindView(R.id.tv_endDateTime)
    TextView tvEndDateTime;
    @BindView(R.id.fl_endDateTime)
    FrameLayout flEndDateTime;
    @BindView(R.id.btn_clear)
    TextView btnClear;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    @BindView(R.id.tv_supplier)
    TextView tvSupplier;
    @BindView(R.id.tv_operator)
    TextView tvOperator;
    @BindView(R.id.frame_suppliers)
    FrameLayout frameSuppliers;
    @BindView(R.id.frame_operators)
    FrameLayout frameOperators;

    /**
     * Both drawer pickers stay null until the drawer is first opened, because initRightDrawer
     * creates them lazily; every use therefore null-checks them.
     */
    private SupplierFragment supplierFragment;
    private OperatorsFragment operatorsFragment;
    /**
     * Tells the shared date picker which text view receives the chosen date: true means the end
     * date, false the start date.
     */
    boolean mClickEndTime;

    /**
     * Supplier and operator id strings used as filters; they are null until chosen and are reset
     * to null by the clear button.
     */
    private String mSupplierIds;
    private String mOperatorIds;

    @BindView(R.id.tv_payStatus)
    TextView tvPayStatus;
    @BindView(R.id.ll_payStatus)
    LinearLayout llPayStatus;
    @BindView(R.id.tv_notPaid)
    TextView tvNotPaid;
    @BindView(R.id.tv_paid)
    TextView tvPaid;
    /**
     * Name of the selected PayStatus, or null when neither pay toggle is selected; search() passes
     * it only to the order list.
     */
    private String mPayStatus;

    /**
     * Ensures initRightDrawer runs once, on the first time the drawer is opened, and not on later
     * openings.
     */
    private boolean mClickFirstOpen;
    /**
     * Mirrors the selected tab; it keeps its default value until a tab is clicked.
     */
    int purType;
    com.bigkoo.pickerview.view.TimePickerView pvTime;
    PurLocOrderFragment preOrderFragment;
    PurLocOrderFragment orderFragment;

    public static TabLocOrderFragment newInstance() {
        TabLocOrderFragment fragment = new TabLocOrderFragment();
        return fragment;
    }

    /**
     * Keeps exactly one tab highlighted: the pre-order tab when true, the order tab when false.
     */
    private void changeTab(boolean isPreOrder) {
        setTab(tabPreOrder, "采购预单", isPreOrder);
        setTab(tabOrder, "采购订单", !isPreOrder);
    }

    /**
     * Each tab layout holds a text child and an indicator child; only the selected tab's indicator
     * is visible, the other one is GONE.
     */
    private void setTab(RelativeLayout tab, String title, boolean isSelected) {
        TextView tv = (TextView) tab.findViewById(R.id.tv);
        View vw = tab.findViewById(R.id.vw);
        tv.setText(title);
        tv.setSelected(isSelected);
        vw.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides every existing child list first, so only the target list is visible after the commit.
     * On first selection the target is created, given its item listener and added to
     * R.id.container; later selections only show it. Id 0 is the pre-order list and 1 the order
     * list; any other id commits only the hides.
     */
    private void selectTab(int selectId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (preOrderFragment != null) {
            ft.hide(preOrderFragment);
        }
        if (orderFragment != null) {
            ft.hide(orderFragment);
        }
        switch (selectId) {
            case 0:
                if (preOrderFragment == null) {
                    preOrderFragment = PurLocOrderFragment.newInstance(PurType.PRE_ORDER.getValue());
                    preOrderFragment.setListener(new PurLocOrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, PurLocOrder item) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", item.ID);
                            bundle.putInt("purType", PurType.PRE_ORDER.getValue());
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), LocOrderActivity.class, bundle, REQ_PRE_ORDER_DETAIL);
                        }
                    });
                    ft.add(R.id.container, preOrderFragment);
                } else {
                    ft.show(preOrderFragment);
                }
                break;
            case 1:
                if (orderFragment == null) {
                    orderFragment = PurLocOrderFragment.newInstance(PurType.ORDER.getValue());
                    orderFragment.setListener(new PurLocOrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, PurLocOrder item) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("orderId", item.ID);
                            bundle.putInt("purType", PurType.ORDER.getValue());
                            UIHelper.jumpActivityWithBundle(getActivity(), LocOrderActivity.class, bundle);
                        }
                    });
                    ft.add(R.id.container, orderFragment);
                } else {
                    ft.show(orderFragment);
                }
                break;
        }
        ft.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_order;
    }

    @Override
    protected void lazyFetchData() {
        selectTab(0);
    }

    @Override
    protected void initView() {
        // Locking the drawer closed blocks swipe gestures; it is opened and closed only by the
        // code below.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ivLeft.setVisibility(View.GONE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                    // The pickers inside the drawer are built lazily, only on the first opening.
                    if (!mClickFirstOpen) {
                        mClickFirstOpen = true;
                        initRightDrawer();
                    }
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });

        changeTab(true);
        // Pay status filters exist only for orders, so they start hidden because the pre-order tab
        // is the default.
        tvPayStatus.setVisibility(View.GONE);
        llPayStatus.setVisibility(View.GONE);
        tabPreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPayStatus.setVisibility(View.GONE);
                llPayStatus.setVisibility(View.GONE);
                purType = PurType.PRE_ORDER.getValue();
                changeTab(true);
                selectTab(0);
            }
        });
        tabOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purType = PurType.ORDER.getValue();
                changeTab(false);
                tvPayStatus.setVisibility(View.VISIBLE);
                llPayStatus.setVisibility(View.VISIBLE);
                selectTab(1);
            }
        });
        rootView.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the keyword, the dates and the pay status, then the ids and both pickers'
                // selections, so nothing from the old filter remains.
                clearData();

                mSupplierIds = null;
                mOperatorIds = null;
                if (supplierFragment != null) {
                    supplierFragment.clearSelected();
                }
                if (operatorsFragment != null) {
                    operatorsFragment.clearSelected();
                }
                // The pre-order list's filter is cleared whatever the current tab is.
                if (preOrderFragment != null) {
                    preOrderFragment.clearFilter();
                }
                drawerLayout.closeDrawer(Gravity.END);
                // Only the current tab's list is emptied and reloaded; if that list was never
                // created there is nothing to refresh, so the handler returns.
                if (purType == PurType.ORDER.getValue()) {
                    if (orderFragment == null) {
                        return;
                    }
                    orderFragment.clearFilter();
                    orderFragment.clearData();
                    orderFragment.onRefresh();
                } else {
                    if (preOrderFragment == null) {
                        return;
                    }
                    preOrderFragment.clearFilter();
                    preOrderFragment.clearData();
                    preOrderFragment.onRefresh();
                }
            }
        });
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker selections are read only if the drawer was ever opened; otherwise the
                // ids from earlier ListActivity results remain in effect.
                drawerLayout.closeDrawer(Gravity.END);
                if (supplierFragment != null) {
                    mSupplierIds = supplierFragment.getSelectIds();
                }

                if (operatorsFragment != null) {
                    mOperatorIds = operatorsFragment.getSelectIds();
                }
                search();
            }
        });
        initTimePicker();
        // Both date fields share one picker; the flag set before show() decides which field the
        // selection is written to.
        flStartDateTime.setOnClickListener(v -> {
            mClickEndTime = false;
            pvTime.show();
        });
        flEndDateTime.setOnClickListener(v -> {
            mClickEndTime = true;
            pvTime.show();
        });

        // Acts as a toggle: tapping the selected option clears the pay status, and tapping the
        // other switches to it. For example, with Not Paid selected, tapping Paid reads isSelect
        // as false, resets both toggles, selects Paid and stores PAID's name.
        tvNotPaid.setOnClickListener(v -> {
            boolean isSelect = tvNotPaid.isSelected();
            resetPayStatus();
            tvNotPaid.setSelected(!isSelect);
            mPayStatus = isSelect ? null : PayStatus.NOT_PAID.getName();
        });
        tvPaid.setOnClickListener(v -> {
            boolean isSelect = tvPaid.isSelected();
            resetPayStatus();
            tvPaid.setSelected(!isSelect);
            mPayStatus = isSelect ? null : PayStatus.PAID.getName();
        });
        // Opens the full list screen in multi-select mode; its "ids" result arrives in
        // onActivityResult under REQ_SUPPLIER, or REQ_OPERATOR for the second button.
        rootView.findViewById(R.id.tv_more1).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("mulSelect", true);
            startActivityForResult(intent, REQ_SUPPLIER);
        });
        rootView.findViewById(R.id.tv_more2).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("type", 6);
            intent.putExtra("mulSelect", true);
            startActivityForResult(intent, REQ_OPERATOR);
        });
    }

    /**
     * Builds the shared picker once. It offers dates from a fixed start up to the current moment,
     * starts on today, and shows year, month and day only. The dialog appears at the bottom of the
     * screen with a slide animation.
     */
    private void initTimePicker() {
        Calendar dateEnd = Calendar.getInstance();
        Calendar dateStart = Calendar.getInstance();
        dateStart.set(2015, 1, 1);
        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The flag is read when the date is chosen, so it reflects the field that was
                // tapped last.
                TextView tv = mClickEndTime ? tvEndDateTime : tvStartDateTime;
                // The yyyy-MM-dd text is passed unchanged to setStartEndDateTime by search(); the
                // text is empty after a clear.
                tv.setText(getTime(date, "yyyy-MM-dd"));
            }
        })
                .setDate(dateEnd)
                .setRangDate(dateStart, dateEnd)
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setItemVisibleCount(5)
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        // The dialog exists only in dialog mode; its container is stretched to full width and
        // anchored to the bottom.
        Dialog mTimeDialog = pvTime.getDialog();
        if (mTimeDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mTimeDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                dialogWindow.setDimAmount(0.3f);
            }
        }
    }

    /**
     * Creates a new SimpleDateFormat on each call, using the default locale.
     */
    private String getTime(java.util.Date date, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(date);
    }

    /**
     * Hides the keyboard and trims the keyword. It clears the list's filter before setting the new
     * values, so values that were not set this time are dropped. It then empties the list and
     * refreshes it from scratch. If purType matches neither tab value, nothing happens.
     */
    private void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        String searchKeyword = etSearch.getText().toString().trim();
        if (purType == PurType.ORDER.getValue()) {
            orderFragment.clearFilter();
            orderFragment.setSearchWord(searchKeyword);
            orderFragment.setOrderStatus(mPayStatus);
            orderFragment.setIds(mSupplierIds, mOperatorIds);
            orderFragment.setStartEndDateTime(tvStartDateTime.getText().toString(),
                    tvEndDateTime.getText().toString());
            orderFragment.clearData();
            orderFragment.onRefresh();
        } else if (purType == PurType.PRE_ORDER.getValue()) {
            preOrderFragment.clearFilter();
            preOrderFragment.setSearchWord(searchKeyword);
            preOrderFragment.setIds(mSupplierIds, mOperatorIds);
            preOrderFragment.setStartEndDateTime(tvStartDateTime.getText().toString(),
                    tvEndDateTime.getText().toString());
            preOrderFragment.clearData();
            preOrderFragment.onRefresh();
        }
    }

    /**
     * Deselects both pay toggles and clears the stored status; the toggle handlers call it before
     * applying a new choice.
     */
    private void resetPayStatus() {
        mPayStatus = null;
        tvNotPaid.setSelected(false);
        tvPaid.setSelected(false);
    }

    /**
     * Places the supplier and operator pickers in their drawer frames with identical settings.
     */
    private void initRightDrawer() {
        // 供应商
        supplierFragment = SupplierFragment.newInstance();
        supplierFragment.setShowMulCols(true);
        supplierFragment.setEnableScroll(false);
        supplierFragment.setMulSelect(false);
        supplierFragment.setSize(24);
        supplierFragment.setHideFooter(true);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame_suppliers, supplierFragment).commit();

        // 操作人
        operatorsFragment = OperatorsFragment.newInstance();
        operatorsFragment.setShowMulCols(true);
        operatorsFragment.setEnabled(true);
        operatorsFragment.setEnableScroll(false);
        operatorsFragment.setMulSelect(false);
        operatorsFragment.setSize(24);
        operatorsFragment.setHideFooter(true);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame_operators, operatorsFragment).commit();

        // The two headers act as an accordion: tapping one toggles its frame and always hides the
        // other frame.
        tvSupplier.setOnClickListener(v -> {
            frameSuppliers.setVisibility(frameSuppliers.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
            frameOperators.setVisibility(View.GONE);
        });
        tvOperator.setOnClickListener(v -> {
            frameOperators.setVisibility(frameOperators.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
            frameSuppliers.setVisibility(View.GONE);
        });
    }

    // 恢复到未筛选数据
    private void clearData() {
        // Resets only the visible inputs and the pay status; callers clear the ids and picker
        // selections themselves.
        etSearch.setText("");
        tvStartDateTime.setText("");
        tvEndDateTime.setText("");
        resetPayStatus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes the drawer and clears both pickers' selections on every result, including a
        // canceled one, so the ids returned from ListActivity replace any drawer choice.
        super.onActivityResult(requestCode, resultCode, data);
        drawerLayout.closeDrawer(Gravity.END);
        if (supplierFragment != null) {
            supplierFragment.clearSelected();
        }
        if (operatorsFragment != null) {
            operatorsFragment.clearSelected();
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQ_SUPPLIER:
                    // A supplier result replaces only the supplier ids and keeps the current
                    // operator ids; the operator case works the other way round.
                    mSupplierIds = data.getStringExtra("ids");
                    search();
                    break;
                case REQ_OPERATOR:
                    mOperatorIds = data.getStringExtra("ids");
                    search();
                    break;
                case REQ_PRE_ORDER_DETAIL:
                    preOrderFragment.onRefresh();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Empties both lists and drops the references before the base class tears the fragment
        // down.
        if (preOrderFragment != null) {
            preOrderFragment.clearData();
        }
        if (orderFragment != null) {
            orderFragment.clearData();
        }
        orderFragment = null;
        preOrderFragment = null;
        super.onDestroy();
    }
}
