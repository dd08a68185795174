/*
 * Shows purchase pre-orders and orders as two tabbed child list fragments, with a right-hand
 * filter drawer that narrows whichever list is active. Tapping a tab stores the type in purType,
 * restyles the tabs and calls selectTab, which hides both lists and then adds or shows the chosen
 * one. The filter state lives in this fragment (search text, date-range text, supplier and
 * operator ids, pay status). search() pushes it into the active list before clearing and
 * refreshing it. Id lists come either from the drawer's grids, which are built on the first drawer
 * open, or from ListActivity results handled in onActivityResult.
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
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.PurchaseOrder;
import com.brivofen.zhaohuo.ListActivity;
import com.brivofen.zhaohuo.OrderActivity;
import com.brivofen.zhaohuo.PurchaseOrderActivity;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.enums.PayStatus;
import com.brivofen.zhaohuo.enums.PurType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TabOrderFragment extends BaseFragment {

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
    //筛选参数和组件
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
    @BindView(R.id.tv_payStatus)
    TextView tvPayStatus;
    @BindView(R.id.ll_payStatus)
    LinearLayout llPayStatus;
    @BindView(R.id.tv_notPaid)
    TextView tvNotPaid;
    @BindView(R.id.tv_paid)
    TextView tvPaid;

    /**
     * Both lists start null and are created only by selectTab; once created they stay added and
     * are only hidden or shown.
     */
    PreOrderFragment preOrderFragment;
    OrderFragment orderFragment;
    /**
     * One picker serves both date fields; mClickEndTime decides which TextView receives the picked
     * date.
     */
    com.bigkoo.pickerview.view.TimePickerView pvTime;
    //筛选参数
    private SupplierFragment supplierFragment;
    private OperatorsFragment operatorsFragment;
    /**
     * Filter values kept between searches; null means that filter is not applied.
     */
    private String mSupplierIds;
    private String mOperatorIds;
    private String mPayStatus;
    //跳过第一次，到点击的时候再打开侧边栏
    private boolean mClickFirstOpen;
    /**
     * Passed to OrderFragment only when it is first created, so setArrived must be called before
     * the order tab is first shown.
     */
    private boolean mArrived;
    /**
     * Request codes; onActivityResult dispatches on them to pick up ids or refresh a list.
     */
    private final int REQ_SUPPLIER = 1;
    private final int REQ_OPERATOR = 2;
    private final int REQ_PRE_ORDER_DETAIL = 3;
    private final int REQ_ORDER_DETAIL = 4;
    /**
     * Current tab type; search, clear, refresh and lazyFetchData all act on the list this selects.
     */
    int purType;
    //当前点击的position
    private int mPosition;

    public static TabOrderFragment newInstance() {
        return new TabOrderFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_order;
    }

    @Override
    protected void initView() {
        // Swipe gestures can't open the drawer; only ivRight or showFilter opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ivLeft.setVisibility(View.GONE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                    //跳过第一次，到点击的时候再打开侧边栏监听所有的东西
                    if (!mClickFirstOpen) {
                        mClickFirstOpen = true;
                        initRightDrawer();
                    }
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });
        // Defaults to 0 when the key is absent.
        purType = getArguments().getInt("purType", 0);
        changeTab();
        // The pay-status filter starts hidden and is shown only when the order tab is tapped.
        tvPayStatus.setVisibility(View.GONE);
        llPayStatus.setVisibility(View.GONE);
        tabPreOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPayStatus.setVisibility(View.GONE);
                llPayStatus.setVisibility(View.GONE);
                purType = PurType.PRE_ORDER.getValue();
                changeTab();
                selectTab(purType);
            }
        });
        tabOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purType = PurType.ORDER.getValue();
                changeTab();
                tvPayStatus.setVisibility(View.VISIBLE);
                llPayStatus.setVisibility(View.VISIBLE);
                selectTab(purType);
            }
        });
        View btnClear = rootView.findViewById(R.id.btn_clear);
        btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the text fields and pay status, drops both id filters and grid
                // selections, then reloads the active list with no filter.
                clearData();
                mSupplierIds = null;
                mOperatorIds = null;
                if (supplierFragment != null) {
                    supplierFragment.clearSelected();
                }
                if (operatorsFragment != null) {
                    operatorsFragment.clearSelected();
                }
                if (preOrderFragment != null) {
                    preOrderFragment.clearFilter();
                }

                drawerLayout.closeDrawer(Gravity.END);
                if (purType == PurType.ORDER.getValue()) {
                    if (orderFragment != null) {
                        orderFragment.clearFilter();
                        orderFragment.clearData();
                        orderFragment.onRefresh();
                    }
                } else {
                    if (preOrderFragment != null) {
                        preOrderFragment.clearFilter();
                        preOrderFragment.clearData();
                        preOrderFragment.onRefresh();
                    }
                }
            }
        });
        View btnConfirm = rootView.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grid selections, when the grids exist, overwrite any ids previously returned by
                // ListActivity.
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
        flStartDateTime.setOnClickListener(v -> {
            mClickEndTime = false;
            pvTime.show();
        });
        flEndDateTime.setOnClickListener(v -> {
            mClickEndTime = true;
            pvTime.show();
        });
        tvNotPaid.setOnClickListener(v -> {
            // Toggle with at most one pay status selected. For example, with nothing selected a
            // tap selects "not paid" and sets mPayStatus; a second tap finds it selected, resets,
            // leaves it off and sets mPayStatus to null; tapping "paid" instead clears "not paid"
            // first.
            final boolean selected = tvNotPaid.isSelected();
            resetPayStatus();
            tvNotPaid.setSelected(!selected);
            mPayStatus = selected ? null : PayStatus.NOT_PAID.getName();
        });
        tvPaid.setOnClickListener(v -> {
            final boolean selected = tvPaid.isSelected();
            resetPayStatus();
            tvPaid.setSelected(!selected);
            mPayStatus = selected ? null : PayStatus.PAID.getName();
        });
        // Opens the full multi-select list; the chosen ids come back through onActivityResult
        // under REQ_SUPPLIER.
        rootView.findViewById(R.id.tv_more1).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("mulSelect", true);
            startActivityForResult(intent, REQ_SUPPLIER);
        });
        // Same as the supplier picker, but results arrive under REQ_OPERATOR.
        rootView.findViewById(R.id.tv_more2).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("type", 6);
            intent.putExtra("mulSelect", true);
            startActivityForResult(intent, REQ_OPERATOR);
        });
    }

    /**
     * 删除
     */
    public void refresh(int purType, int status) {
        // Only mPosition identifies the row, so this assumes the last item opened from that list
        // is the one to drop.
        if (purType == PurType.ORDER.getValue()) {
            if (orderFragment != null) {
                orderFragment.remove(mPosition);
            }
        } else {
            if (preOrderFragment != null) {
                preOrderFragment.remove(mPosition);
            }
        }
    }

    /**
     * Both grids are single-select and hide their footers; they are placed in the drawer's frames
     * through the child fragment manager.
     */
    private void initRightDrawer() {
        supplierFragment = SupplierFragment.newInstance();
        supplierFragment.setShowMulCols(true);
        supplierFragment.setEnableScroll(false);
        supplierFragment.setMulSelect(false);
        supplierFragment.setSize(24);
        supplierFragment.setHideFooter(true);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_suppliers, supplierFragment).commit();

        operatorsFragment = OperatorsFragment.newInstance();
        operatorsFragment.setShowMulCols(true);
        operatorsFragment.setEnabled(true);
        operatorsFragment.setEnableScroll(false);
        operatorsFragment.setMulSelect(false);
        operatorsFragment.setSize(24);
        operatorsFragment.setHideFooter(true);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_operators, operatorsFragment).commit();

        tvSupplier.setOnClickListener(v -> {
            // Each header toggles its own panel and collapses the other, so at most one panel is
            // open.
            frameSuppliers.setVisibility(frameSuppliers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            frameOperators.setVisibility(View.GONE);
        });
        tvOperator.setOnClickListener(v -> {
            frameOperators.setVisibility(frameOperators.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            frameSuppliers.setVisibility(View.GONE);
        });
    }

    /**
     * Relies on the list for the current purType already existing, which selectTab guarantees
     * after the tab was shown. Pay status is applied only to the order list.
     */
    private void search() {
        UIHelper.hideSystemKeyBoard(etSearch);
        final String searchWord = etSearch.getText().toString().trim();
        if (purType == PurType.ORDER.getValue()) {
            orderFragment.clearFilter();
            orderFragment.setSearchWord(searchWord);
            orderFragment.setOrderStatus(mPayStatus);
            orderFragment.setIds(mSupplierIds, mOperatorIds);
            // Dates are passed as the displayed yyyy-MM-dd text, or empty strings after a clear.
            orderFragment.setStartEndDateTime(tvStartDateTime.getText().toString(), tvEndDateTime.getText().toString());
            orderFragment.clearData();
            orderFragment.onRefresh();
        } else if (purType == PurType.PRE_ORDER.getValue()) {
            preOrderFragment.clearFilter();
            preOrderFragment.setSearchWord(searchWord);
            preOrderFragment.setIds(mSupplierIds, mOperatorIds);
            preOrderFragment.setStartEndDateTime(tvStartDateTime.getText().toString(), tvEndDateTime.getText().toString());
            preOrderFragment.clearData();
            preOrderFragment.onRefresh();
        }
    }

    boolean mClickEndTime;

    @Override
    protected void lazyFetchData() {
        selectTab(purType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return closes the drawer and clears grid selections, even when the result was
        // cancelled.
        drawerLayout.closeDrawer(Gravity.END);
        if (supplierFragment != null) {
            supplierFragment.clearSelected();
        }
        if (operatorsFragment != null) {
            operatorsFragment.clearSelected();
        }
        if (resultCode == Activity.RESULT_OK) {
            // Supplier and operator results both end in search(): the supplier case breaks to the
            // call below, and the operator case searches and returns. Detail results only reload
            // their list without changing filters.
            switch (requestCode) {
                case REQ_SUPPLIER:
                    mSupplierIds = data.getStringExtra("ids");
                    break;
                case REQ_OPERATOR:
                    mOperatorIds = data.getStringExtra("ids");
                    search();
                    return;
                case REQ_PRE_ORDER_DETAIL:
                    if (preOrderFragment != null) {
                        preOrderFragment.onRefresh();
                    }
                    return;
                case REQ_ORDER_DETAIL:
                    if (orderFragment != null) {
                        orderFragment.onRefresh();
                    }
                    return;
                default:
                    return;
            }
            search();
        }
    }

    private void initTimePicker() {
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();
        // The range runs from startDate up to the current time, so future dates can't be picked.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2015, 1, 1);
        //时间选择器
        pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // mClickEndTime is set by the start or end frame's click handler just before
                // show(), which routes the result to the matching field.
                final TextView tvTime = mClickEndTime ? tvEndDateTime : tvStartDateTime;
                tvTime.setText(getTime(date, "yyyy-MM-dd"));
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
                .setLineSpacingMultiplier(2.0f)
                .isAlphaGradient(true)
                .build();

        /*dialog模式下设置Dialog的位置和大小*/
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {
            // Stretches the dialog content across the full width and pins it to the bottom.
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
    }

    private String getTime(Date date, String patternStr) {
        // A new formatter on each call, using the default locale.
        SimpleDateFormat formatter = new SimpleDateFormat(patternStr);
        String format = formatter.format(date);
        return format;
    }

    private void changeTab() {
        // Any purType other than PRE_ORDER highlights the order tab.
        final boolean preOrder = purType == PurType.PRE_ORDER.getValue();
        setTab(tabPreOrder, getString(R.string.purchase_pre_order), preOrder);
        setTab(tabOrder, getString(R.string.purchase_order1), !preOrder);
    }

    /**
     * Takes a position, not a type: 0 builds or shows the pre-order list and 1 the order list,
     * while any other value leaves both hidden. Item listeners are attached only once, when each
     * list is created.
     */
    private void selectTab(int position) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (preOrderFragment != null)
            transaction.hide(preOrderFragment);
        if (orderFragment != null)
            transaction.hide(orderFragment);
        BaseListFragment fragment = null;
        switch (position) {
            case 0:
                fragment = preOrderFragment;
                if (fragment == null) {
                    fragment = preOrderFragment = PreOrderFragment.newInstance();
                    preOrderFragment.setListener(new PreOrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, PurchaseOrder order) {
                            mPosition = position;
                            Bundle bundle = new Bundle();
                            bundle.putInt("purType", PurType.PRE_ORDER.getValue());
                            bundle.putSerializable("purOrder", order);
                            bundle.putLong("orderId", order.sid);
                            // Detail results come back as REQ_PRE_ORDER_DETAIL, which reloads the
                            // pre-order list.
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), OrderActivity.class, bundle, REQ_PRE_ORDER_DETAIL);
                        }
                    });
                    transaction.add(R.id.container, fragment);
                } else {
                    transaction.show(fragment);
                }
                break;
            case 1:
                fragment = orderFragment;
                if (fragment == null) {
                    fragment = orderFragment = OrderFragment.newInstance();
                    orderFragment.setArrived(mArrived);
                    orderFragment.setListener(new OrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, PurchaseOrder order) {
                            mPosition = position;
                            Bundle bundle = new Bundle();
                            bundle.putInt("purType", PurType.ORDER.getValue());
                            bundle.putSerializable("purOrder", order);
                            bundle.putLong("orderId", order.sid);
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), OrderActivity.class, bundle, REQ_ORDER_DETAIL);
                        }

                        @Override
                        public void onArrived(int position, PurchaseOrder order) {
                            // Returns the order's identifying fields to the hosting
                            // PurchaseOrderActivity and closes it; in any other host activity
                            // nothing happens.
                            Intent intent = new Intent();
                            intent.putExtra("orderId", order.sid);
                            intent.putExtra("businessId", order.businessId);
                            intent.putExtra("supplierId", order.supplierId);
                            intent.putExtra("currencyId", order.currencyId);
                            intent.putExtra("currencyName", order.currencyName);
                            if (getActivity() instanceof PurchaseOrderActivity) {
                                PurchaseOrderActivity activity = (PurchaseOrderActivity) getActivity();
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.terminate(null);
                            }
                        }
                    });
                    transaction.add(R.id.container, fragment);
                } else {
                    transaction.show(fragment);
                }
                break;
        }
        transaction.commit();
    }

    private void setTab(RelativeLayout rl, String tabStr, boolean selected) {
        // Each tab layout must contain children with ids tv and vw; vw is the underline shown only
        // on the selected tab.
        TextView tv = (TextView) rl.findViewById(R.id.tv);
        View vw = rl.findViewById(R.id.vw);
        tv.setText(tabStr);
        tv.setSelected(selected);
        vw.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    private void clearData() {
        etSearch.setText("");
        tvStartDateTime.setText("");
        tvEndDateTime.setText("");
        resetPayStatus();
    }

    /**
     * Clears both the stored status and both buttons' selected state, so the view matches
     * mPayStatus.
     */
    private void resetPayStatus() {
        mPayStatus = null;
        tvNotPaid.setSelected(false);
        tvPaid.setSelected(false);
    }

    public void setArrived(boolean arrived) {
        mArrived = arrived;
    }

    /**
     * 显示筛选
     */
    public void showFilter() {
        // Reuses the ivRight toggle, so calling this while the drawer is open closes it instead.
        ivRight.performClick();
    }
}
