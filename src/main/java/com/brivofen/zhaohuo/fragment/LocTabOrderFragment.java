/*
 * Hosts two purchase lists, pre-orders and orders, as child fragments that two tabs switch
 * between, plus a right-hand filter drawer. The drawer collects a search word, start and end dates
 * from one shared date picker, and a paid or unpaid status on the order tab. It also collects
 * supplier and operator ids from embedded pickers or from ListActivity results. search() pushes
 * these filters into the list for the current purType and reloads it, and purType also decides
 * which list every clear, refresh and result goes to. initView must run before lazyFetchData,
 * which creates and shows the first list.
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

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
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

public class LocTabOrderFragment extends BaseFragment {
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
    @BindView(R.id.tv_payStatus)
    TextView tvPayStatus;
    @BindView(R.id.ll_payStatus)
    LinearLayout llPayStatus;
    @BindView(R.id.tv_notPaid)
    TextView tvNotPaid;
    @BindView(R.id.tv_paid)
    TextView tvPaid;
    /**
     * Tab value compared with PurType values; selectTab's case 0 builds the pre-order list and
     * case 1 the order list. Read from the "purType" argument in initView and changed by the tab
     * clicks.
     */
    int purType;
    /**
     * Each list is created by selectTab the first time its tab is shown and is null until then,
     * which is why the clear and refresh paths test for null.
     */
    PurLocOrderFragment preOrderFragment;
    PurLocOrderFragment orderFragment;
    /**
     * Created only on the first drawer opening by initRightDrawer and null before that, so the
     * clear, confirm and result handlers check them.
     */
    private SupplierFragment supplierFragment;
    private OperatorsFragment operatorsFragment;
    /**
     * Set by the date frame clicks just before the shared picker is shown, so its single callback
     * knows whether to fill the end or the start text.
     */
    boolean mClickEndTime;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them.
     */
    private final int REQ_SUPPLIER = 1;
    private final int REQ_OPERATOR = 2;
    private final int REQ_PRE_ORDER_DETAIL = 3;
    private final int REQ_ORDER_DETAIL = 4;

    /**
     * Ensures initRightDrawer runs only once, on the first opening of the drawer.
     */
    private boolean mClickFirstOpen;
    /**
     * Id strings handed to the lists by search(); set on confirm or from a ListActivity "ids"
     * result, and nulled by the clear button.
     */
    private String mSupplierIds;
    private String mOperatorIds;
    /**
     * Name of the selected PayStatus, or null when neither pay button is selected; search() passes
     * it only to the order list.
     */
    private String mPayStatus;
    /**
     * Row index of the item last opened for detail; refresh(int, int) removes this row.
     */
    private int mPosition;
    private boolean mArrived;

    /**
     * One picker shared by both date fields, built by initTimePicker during initView.
     */
    TimePickerView pvTime;

    public static LocTabOrderFragment newInstance() {
        LocTabOrderFragment fragment = new LocTabOrderFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_order;
    }

    @Override
    protected void initView() {
        // Locked closed so it can't be swiped open; it opens and closes only through code, such as
        // the right icon handler below and showFilter.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ivLeft.setVisibility(View.GONE);
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                    // The drawer's embedded pickers are built lazily on first open, not in
                    // initView.
                    if (!mClickFirstOpen) {
                        mClickFirstOpen = true;
                        initRightDrawer();
                    }
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });

        // A missing "purType" key falls back to 0, the value selectTab maps to the pre-order list.
        purType = getArguments().getInt("purType", 0);
        changeTab();
        // Pay status controls start hidden; only the order tab's click handler shows them.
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

        // Clears the text and date fields, the pay status, the stored ids and the embedded
        // pickers' selections, then clears the current list's filter, empties it and reloads it.
        // The pre-order list's filter is reset even when the order tab is active.
        rootView.findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    if (null == orderFragment) {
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

        // Selections are read from the embedded pickers only if the drawer was opened before;
        // otherwise ids from an earlier ListActivity result stay in place.
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        flStartDateTime.setOnClickListener(view -> {
            mClickEndTime = false;
            pvTime.show();
        });

        flEndDateTime.setOnClickListener(view -> {
            mClickEndTime = true;
            pvTime.show();
        });

        // The pay options behave as a pair of toggles: resetPayStatus deselects both, then this
        // one takes the inverse of its prior state. Tapping Not paid while it is selected leaves
        // both off and mPayStatus null.
        tvNotPaid.setOnClickListener(view -> {
            boolean selected = tvNotPaid.isSelected();
            resetPayStatus();
            tvNotPaid.setSelected(!selected);
            mPayStatus = selected ? null : PayStatus.NOT_PAID.getName();
        });

        tvPaid.setOnClickListener(view -> {
            boolean selected = tvPaid.isSelected();
            resetPayStatus();
            tvPaid.setSelected(!selected);
            mPayStatus = selected ? null : PayStatus.PAID.getName();
        });

        // Opens ListActivity in multi-select mode; its "ids" result comes back to onActivityResult
        // under REQ_SUPPLIER.
        rootView.findViewById(R.id.tv_more1).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("mulSelect", true);
            startActivityForResult(intent, REQ_SUPPLIER);
        });

        // Same flow for operators; the result comes back under REQ_OPERATOR.
        rootView.findViewById(R.id.tv_more2).setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ListActivity.class);
            intent.putExtra("type", 6);
            intent.putExtra("mulSelect", true);
            startActivityForResult(intent, REQ_OPERATOR);
        });
    }

    @Override
    protected void lazyFetchData() {
        selectTab(purType);
    }

    /**
     * Called before a pay option is chosen and by clearData.
     */
    private void resetPayStatus() {
        mPayStatus = null;
        tvNotPaid.setSelected(false);
        tvPaid.setSelected(false);
    }


    /**
     * Hides both existing lists and then shows or adds the requested one in a single transaction.
     * Each list is created once and reused afterwards, so it keeps its loaded data. Any value
     * other than 0 or 1 leaves both lists hidden.
     */
    private void selectTab(int order) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (null != preOrderFragment) {
            transaction.hide(preOrderFragment);
        }

        if (null != orderFragment) {
            transaction.hide(orderFragment);
        }

        switch (order) {
            case 0:
                if (null == preOrderFragment) {
                    preOrderFragment = PurLocOrderFragment.newInstance(PurType.PRE_ORDER.getValue());
                    // Stores the row position so that refresh(int, int) can remove that row later,
                    // then opens the detail screen for the order id and waits for its result.
                    preOrderFragment.setListener(new PurLocOrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, PurLocOrder item) {
                            mPosition = position;
                            Bundle bundle = new Bundle();
                            bundle.putInt("purType", PurType.PRE_ORDER.getValue());
                            bundle.putLong("orderId", item.ID);
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), LocOrderActivity.class, bundle, REQ_PRE_ORDER_DETAIL);
                        }
                    });
                    transaction.add(R.id.container, preOrderFragment);
                } else {
                    transaction.show(preOrderFragment);
                }
                break;
            case 1:
                if (null == orderFragment) {
                    orderFragment = PurLocOrderFragment.newInstance(PurType.ORDER.getValue());
                    orderFragment.setListener(new PurLocOrderFragment.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, PurLocOrder item) {
                            mPosition = position;
                            Bundle bundle = new Bundle();
                            bundle.putInt("purType", PurType.ORDER.getValue());
                            bundle.putLong("orderId", item.ID);
                            UIHelper.jumpActivityWithBundleForResult(getActivity(), LocOrderActivity.class, bundle, REQ_PRE_ORDER_DETAIL);
                        }
                    });
                    transaction.add(R.id.container, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Both pickers are set up the same way: single selection, no scrolling, size 24 and no footer.
     * Each replaces whatever was in its frame.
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

        // Each header tap toggles its own frame and hides the other frame.
        tvSupplier.setOnClickListener(view -> {
            frameSuppliers.setVisibility((frameSuppliers.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            frameOperators.setVisibility(View.GONE);
        });

        tvOperator.setOnClickListener(view -> {
            frameOperators.setVisibility((frameOperators.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
            frameSuppliers.setVisibility(View.GONE);
        });

    }

    /**
     * Each tab layout holds a text view with id tv and an indicator view with id vw; the indicator
     * is shown only on the selected tab.
     */
    private void setTab(RelativeLayout v, String text, boolean selected) {
        TextView tv = (TextView) v.findViewById(R.id.tv);
        View vw = (View) v.findViewById(R.id.vw);
        tv.setText(text);
        tv.setSelected(selected);
        vw.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * Any purType other than the pre-order value marks the order tab as selected.
     */
    private void changeTab() {
        boolean isPreOrder = purType == PurType.PRE_ORDER.getValue() ? true : false;
        setTab(tabPreOrder, "采购预单", isPreOrder);
        setTab(tabOrder, "采购订单", !isPreOrder);
    }

    /**
     * Resets the target list's filter, then applies the trimmed search word, the ids and the date
     * texts as shown (empty when unset), empties the list and reloads it. The list for the current
     * purType must already exist, having been created by selectTab. Other purType values do
     * nothing.
     */
    private void search() {
        UIHelper.hideSystemKeyBoard(etSearch);

        String tag = etSearch.getText().toString().trim();
        if (purType == PurType.ORDER.getValue()) {
            orderFragment.clearFilter();
            orderFragment.setSearchWord(tag);
            orderFragment.setOrderStatus(mPayStatus);
            orderFragment.setIds(mSupplierIds, mOperatorIds);
            orderFragment.setStartEndDateTime(tvStartDateTime.getText().toString(), tvEndDateTime.getText().toString());
            orderFragment.clearData();
            orderFragment.onRefresh();
        } else if (purType == PurType.PRE_ORDER.getValue()) {
            preOrderFragment.clearFilter();
            preOrderFragment.setSearchWord(tag);
            preOrderFragment.setIds(mSupplierIds, mOperatorIds);
            preOrderFragment.setStartEndDateTime(tvStartDateTime.getText().toString(), tvEndDateTime.getText().toString());
            preOrderFragment.clearData();
            preOrderFragment.onRefresh();
        }
    }

    /**
     * Resets only the drawer's input widgets and the pay status; callers clear the ids and the
     * embedded pickers themselves.
     */
    private void clearData() {
        etSearch.setText("");
        tvStartDateTime.setText("");
        tvEndDateTime.setText("");
        resetPayStatus();
    }

    /**
     * Builds a year-month-day picker that opens on the current date and is limited to a range from
     * a fixed lower bound up to now. The callback formats the chosen date as yyyy-MM-dd and writes
     * it into the start or end field according to mClickEndTime.
     */
    private void initTimePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2015, 1, 1);
        pvTime = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView tv = mClickEndTime ? tvEndDateTime : tvStartDateTime;
                tv.setText(getTime(date,"yyyy-MM-dd"));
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

        // When shown as a dialog, the content is stretched to full width and anchored at the
        // bottom, with a slide animation and a light dim behind it.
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
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the default locale and time zone.
     */
    private String getTime(Date date,String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /**
     * Any returned result first closes the drawer and clears the embedded pickers' selections, so
     * ids picked in ListActivity stand on their own. A supplier or operator result replaces only
     * its own id string and keeps the other, then runs search(). A detail return reloads the
     * matching list if it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
                    mSupplierIds = data.getStringExtra("ids");
                    search();
                    break;
                case REQ_OPERATOR:
                    mOperatorIds = data.getStringExtra("ids");
                    search();
                    break;
                case REQ_PRE_ORDER_DETAIL:
                    if(null != preOrderFragment) {
                        preOrderFragment.onRefresh();
                    }
                    break;
                case REQ_ORDER_DETAIL:
                    if(null != orderFragment) {
                        orderFragment.onRefresh();
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same path as an icon tap, so the pickers are built on first use; if the drawer is
     * already open, this closes it.
     */
    public void showFilter() {
        ivRight.performClick();
    }

    /**
     * Reloads the current tab's list only if it has been created.
     */
    public void refresh() {
        if (purType == PurType.ORDER.getValue()) {
            if (null == orderFragment) {
                return;
            }
            orderFragment.onRefresh();
        } else {
            if (preOrderFragment == null) {
                return;
            }
            preOrderFragment.onRefresh();
        }
    }


    /**
     * Removes the row last opened for detail (mPosition) from the list matching the given purType,
     * and does nothing if that list has not been created yet.
     */
    public void refresh(int purType, int position) {
        if (purType == PurType.ORDER.getValue()) {
            if (null == orderFragment) {
                return;
            }
            orderFragment.remove(mPosition);
        } else {
            if (preOrderFragment == null) {
                return;
            }
            preOrderFragment.remove(mPosition);
        }
    }

    public void setArrived(boolean mArrived) {
        this.mArrived = mArrived;
    }
}
