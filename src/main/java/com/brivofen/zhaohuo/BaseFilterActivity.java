/*
 * Provides a reusable list screen with a right-side filter drawer. The drawer's keyword, date
 * range, supplier, operator and area sections are shown or hidden by the mEnable flags. The
 * subclass's search() is called whenever filters are confirmed, cleared or returned from
 * ListActivity. initView wires the title bar, locks the drawer so only the right icon toggles it,
 * builds the date picker, hooks the clear and confirm buttons, then calls initRightDrawer to embed
 * the selection fragments. Filter state lives in the date text views, the keyword box and the
 * mSupplierIds, mOperatorIds and mAreas strings, which subclasses read inside search().
 */
package com.brivofen.zhaohuo;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.fragment.AreasFragment;
import com.brivofen.zhaohuo.fragment.OperatorsFragment;
import com.brivofen.zhaohuo.fragment.SupplierFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class BaseFilterActivity extends TitleBaseActivity {
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.et_search)
    ClearEditText etSearch;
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
    TextView tvSupplier;//供应商
    @BindView(R.id.tv_operator)
    TextView tvOperator;//操作员
    @BindView(R.id.tv_area)
    TextView tvArea;//地区

    @BindView(R.id.frame_supplier_label)
    FrameLayout frameSupplierLabel;
    @BindView(R.id.frame_suppliers)
    FrameLayout frameSuppliers;
    @BindView(R.id.frame_operator_label)
    FrameLayout frameOperatorLabel;
    @BindView(R.id.frame_operators)
    FrameLayout frameOperators;
    @BindView(R.id.frame_areas_label)
    FrameLayout frameAreasLabel;
    @BindView(R.id.frame_areas)
    FrameLayout frameAreas;

    @BindView(R.id.tv_date_tip)
    TextView tvDateTip;
    @BindView(R.id.tv_product_tip)
    TextView tvProductTip;

    @BindView(R.id.tv_day0)
    TextView tvDay0;
    @BindView(R.id.tv_day1)
    TextView tvDay1;
    @BindView(R.id.tv_day2)
    TextView tvDay2;

    /**
     * Request codes are matched again in onActivityResult; REQ_SUPPLIER is also sent as the list
     * type extra, while operator and area send their own literal type values.
     */
    private final int REQ_SUPPLIER = 0x01;
    private final int REQ_OPERATOR = 0x02;
    private final int REQ_AREAS = 0x03;
    //日期筛选
    private com.bigkoo.pickerview.view.TimePickerView pvTime;
    /**
     * Set by the two date frame listeners just before the shared picker is shown, and read in
     * onTimeSelect to pick which date view gets the chosen date; false means the start view.
     */
    private boolean mClickEndTime;

    private SupplierFragment supplierFragment;
    private OperatorsFragment operatorsFragment;
    private AreasFragment areasFragment;
    public ErrData mErrorData;
    /**
     * Null means no filter. Set by confirm from the inline fragments, by onActivityResult from
     * ListActivity, and reset to null by clear.
     */
    String mSupplierIds;
    String mOperatorIds;
    String mAreas;

    /**
     * Builds a new formatter on every call, in the default locale. With yyyy-MM-dd the result is a
     * four-digit year, two-digit month and two-digit day joined by hyphens.
     */
    private String getTime(Date date, String pattern) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    private void initTimePicker() {//Dialog 模式下，在底部弹出
        // The current moment is both the initial selection and the upper end of the range, so
        // later dates cannot be chosen.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so the month argument 1 selects the second month; this
        // is the earliest selectable date.
        startDate.set(2015,1,1);
        pvTime = new TimePickerBuilder(mActivity, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                (mClickEndTime ? tvEndDateTime : tvStartDateTime).setText(getTime(date, "yyyy-MM-dd"));
            }
        })
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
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

        // The layout and window tweaks run only when the picker built a dialog and that dialog has
        // a window.
        Dialog mDialog = pvTime.getDialog();
        if (mDialog != null) {

            // Stretches the picker container to full width with no side margins and pins it to the
            // bottom of the dialog.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the content behind the picker to 30 percent.
                dialogWindow.setDimAmount(0.3f);
            }

        }

        // Both frames share one picker instance; the flag set here before show() decides which
        // view the callback fills.
        flStartDateTime.setOnClickListener(v->{
            mClickEndTime=false;
            pvTime.show();
        });
        flEndDateTime.setOnClickListener(v->{
            mClickEndTime=true;
            pvTime.show();
        });
    }

    /**
     * Called after confirm, after clear, and after a successful ListActivity result.
     * Implementations read the date views, keyword box and id fields to reload data.
     */
    abstract void search();

    /**
     * Each section is hidden first and shown only when its flag is on, so the flags must be set
     * before initView runs. Fragments are created only for enabled sections; the others stay null,
     * which the null checks in confirm, clear, onActivityResult and onDestroy rely on.
     */
    private void initRightDrawer() {
        //region 商品检索
        tvProductTip.setVisibility(View.GONE);
        etSearch.setVisibility(View.GONE);
        if (mEnableKeyword) {
            tvProductTip.setVisibility(View.VISIBLE);
            etSearch.setVisibility(View.VISIBLE);
        }
        //endregion
        //region 供应商
        frameSupplierLabel.setVisibility(View.GONE);
        frameSuppliers.setVisibility(View.GONE);
        if (mEnableSupplier) {
            frameSupplierLabel.setVisibility(View.VISIBLE);
            frameSuppliers.setVisibility(View.VISIBLE);
            supplierFragment = SupplierFragment.newInstance();
            supplierFragment.setShowMulCols(true);
            supplierFragment.setEnableScroll(false);
            // The inline fragment is set to single selection, while tv_more1 asks ListActivity for
            // multi-select, so the inline grid and the full list differ in how many entries can be
            // picked.
            supplierFragment.setMulSelect(false);
            supplierFragment.setSize(24);
            supplierFragment.setHideFooter(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_suppliers, supplierFragment)
                    .commit();

            // Tapping the label toggles the supplier panel and collapses the operator panel so the
            // two are never open together; the area panel is left as is.
            tvSupplier.setOnClickListener(view -> {
                frameSuppliers.setVisibility(frameSuppliers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                frameOperators.setVisibility(View.GONE);
            });
            findViewById(R.id.tv_more1).setOnClickListener(view -> {
                final Intent intent = new Intent(mActivity, ListActivity.class);
                intent.putExtra("type", REQ_SUPPLIER);
                intent.putExtra("mulSelect", true);
                // The returned ids are handled in onActivityResult under REQ_SUPPLIER.
                startActivityForResult(intent, REQ_SUPPLIER);
            });
        }
        //endregion
        //region 操作员
        frameOperatorLabel.setVisibility(View.GONE);
        frameOperators.setVisibility(View.GONE);
        if (mEnableOperator) {
            frameOperatorLabel.setVisibility(View.VISIBLE);
            frameOperators.setVisibility(View.VISIBLE);
            operatorsFragment = OperatorsFragment.newInstance();
            operatorsFragment.setShowMulCols(true);
            operatorsFragment.setEnabled(true);
            operatorsFragment.setEnableScroll(false);
            operatorsFragment.setMulSelect(false);
            operatorsFragment.setSize(24);
            operatorsFragment.setHideFooter(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_operators, operatorsFragment)
                    .commit();

            // Mirrors the supplier toggle: shows or hides operators and collapses suppliers.
            tvOperator.setOnClickListener(view -> {
                frameOperators.setVisibility(frameOperators.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                frameSuppliers.setVisibility(View.GONE);
            });
            findViewById(R.id.tv_more2).setOnClickListener(view -> {
                final Intent intent = new Intent(mActivity, ListActivity.class);
                // The type value 6 is passed as given, while the request code stays REQ_OPERATOR
                // so onActivityResult can tell this result apart.
                intent.putExtra("type", 6);
                intent.putExtra("mulSelect", true);
                startActivityForResult(intent, REQ_OPERATOR);
            });
        }
        //endregion
        //region 地区
        frameAreasLabel.setVisibility(View.GONE);
        frameAreas.setVisibility(View.GONE);
        if (mEnableArea) {
            frameAreasLabel.setVisibility(View.VISIBLE);
            frameAreas.setVisibility(View.VISIBLE);
            areasFragment = AreasFragment.newInstance();
            areasFragment.setShowMulCols(true);
            areasFragment.setEnabled(true);
            areasFragment.setEnableScroll(false);
            areasFragment.setSize(24);
            areasFragment.setHideFooter(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_areas, areasFragment)
                    .commit();

            // The area label collapses both the supplier and operator panels.
            tvArea.setOnClickListener(view -> {
                frameAreas.setVisibility(frameAreas.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                frameSuppliers.setVisibility(View.GONE);
                frameOperators.setVisibility(View.GONE);
            });
            findViewById(R.id.tv_more_area).setOnClickListener(view -> {
                final Intent intent = new Intent(mActivity, ListActivity.class);
                intent.putExtra("type", 12);
                intent.putExtra("mulSelect", true);
                startActivityForResult(intent, REQ_AREAS);
            });
        }
        //endregion
    }

    @Override
    protected void initView() {
        // mLeft and mTitle come from TitleBaseActivity; each is wired only if the layout contains
        // that view.
        mLeft = (ImageView) findViewById(R.id.iv_left);
        if (mLeft != null)
            mLeft.setOnClickListener(view -> terminate(view));
        mTitle = (TextView) findViewById(R.id.tv_title);
        if (mTitle != null) {
            mTitle.setText(getTitleId());
        }
        // Locked closed so swipes cannot open the drawer; the right icon below opens and closes it
        // from code instead.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.openDrawer(Gravity.END);
                } else {
                    drawerLayout.closeDrawer(Gravity.END);
                }
            }
        });
        // Creates pvTime and attaches the date frame listeners, which are the only way the picker
        // is shown.
        initTimePicker();
        // Clear empties the keyword, dates and id fields, drops the inline supplier and operator
        // selections, then searches at once with no filters.
        findViewById(R.id.btn_clear).setOnClickListener(view -> {
            drawerLayout.closeDrawer(Gravity.END);
            etSearch.setText("");
            tvStartDateTime.setText("");
            tvEndDateTime.setText("");
            mSupplierIds = null;
            mOperatorIds = null;
            mAreas = null;
            if (supplierFragment != null) {
                supplierFragment.clearSelected();
            }
            if (operatorsFragment != null) {
                operatorsFragment.clearSelected();
            }
            search();
        });
        // When a fragment exists, its current selection replaces whatever ids ListActivity stored
        // in the field earlier. Sections without a fragment keep their previous value.
        findViewById(R.id.btn_confirm).setOnClickListener((view) -> {
            drawerLayout.closeDrawer(Gravity.END);
            if (supplierFragment != null) {
                mSupplierIds = supplierFragment.getSelectIds();
            }
            if (operatorsFragment != null) {
                mOperatorIds = operatorsFragment.getSelectIds();
            }
            if (areasFragment != null) {
                mAreas = areasFragment.getSelectTags();
            }
            search();
        });

        //region 右侧条件布局初始化
        initRightDrawer();
        //endregion
        //region 日期选择
        tvDay0.setOnClickListener(view -> {
            // Each shortcut writes one date into both start and end, then resetDays leaves only
            // its own button highlighted. This one passes offset 1 to getSpecifiedDayBefore from
            // today's string; tvDay2 passes -1.
            String day = DateUtil.getSpecifiedDayBefore(DateUtil.getCurDateStr("yyyy-MM-dd"), 1, "yyyy-MM-dd");
            tvStartDateTime.setText(day);
            tvEndDateTime.setText(day);
            resetDays();
            tvDay0.setSelected(true);
        });
        tvDay1.setOnClickListener(view -> {
            // Today's date, in the same pattern the picker writes.
            String day = DateUtil.getCurDateStr("yyyy-MM-dd");
            tvStartDateTime.setText(day);
            tvEndDateTime.setText(day);
            resetDays();
            tvDay1.setSelected(true);
        });
        tvDay2.setOnClickListener(view -> {
            String day = DateUtil.getSpecifiedDayBefore(DateUtil.getCurDateStr("yyyy-MM-dd"), -1, "yyyy-MM-dd");
            tvStartDateTime.setText(day);
            tvEndDateTime.setText(day);
            resetDays();
            tvDay2.setSelected(true);
        });
        //endregion
    }

    /**
     * Clears the highlight on all three shortcut buttons so exactly one can be reselected.
     */
    private void resetDays() {
        tvDay0.setSelected(false);
        tvDay1.setSelected(false);
        tvDay2.setSelected(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // These steps run for every result, including a cancel. The drawer closes and the inline
        // supplier and operator selections are dropped.
        drawerLayout.closeDrawer(Gravity.END);
        if (supplierFragment != null) {
            supplierFragment.clearSelected();
        }
        if (operatorsFragment != null) {
            operatorsFragment.clearSelected();
        }
        // search runs only when the result is OK, the request code is known and data came back. A
        // null intent or an unknown code returns before searching.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_SUPPLIER:
                    if (intent != null) {
                        // ListActivity returns supplier and operator ids under the key ids, and
                        // areas under the key tags.
                        mSupplierIds = intent.getStringExtra("ids");
                    } else {
                        return;
                    }
                    break;
                case REQ_OPERATOR:
                    if (intent != null) {
                        mOperatorIds = intent.getStringExtra("ids");
                    } else {
                        return;
                    }
                    break;
                case REQ_AREAS:
                    if (intent != null) {
                        mAreas = intent.getStringExtra("tags");
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            search();
        }
    }

    //region 其他
    boolean mEnableKeyword = true;
    /**
     * initRightDrawer reads these section switches only once. Keyword, supplier and operator are
     * on by default and area is off, so subclasses must change them before initView to alter the
     * drawer.
     */
    boolean mEnableSupplier = true;
    boolean mEnableOperator = true;
    boolean mEnableArea = false;
    //endregion

    @Override
    protected void onDestroy() {
        // Drops the activity's references to the supplier and operator fragments before the
        // superclass tears down.
        operatorsFragment = null;
        supplierFragment = null;
        super.onDestroy();
    }
}
