/*
 * Shows the extended-field list for a type taken from the launching intent, lets the user search
 * it and, outside stand-alone mode, add a field through a bottom-sheet form. initView hosts a
 * FieldsFragment in the container and wires the search box and the add icon to it. It also starts
 * a worker thread that saves fixed Base and Stat field entries, plus any Base fields fetched from
 * the backend, to the local database. The form builds a ReqExtraField and passes it to edit, which
 * creates or updates the field on the backend, saves the returned field locally, closes the sheet
 * and refreshes the fragment. The type field is reassigned by that worker thread and read again
 * when the form builds its request.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ExtraFieldsData;
import com.brivofen.api.req.ReqExtraField;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.util.EditorActionListener;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.fragment.FieldsFragment;

import java.util.ArrayList;
import java.util.List;

public class FieldActivity extends TitleBaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    ClearEditText etSearch;

    /**
     * Written as "Base" and then "Stat" by the worker thread in getExtraFields, and read by the
     * form's submit handler as req.type.
     */
    private String type = "Product";
    /**
     * Type handed to the fragment. Whenever an intent exists it is replaced by the intent's "type"
     * extra, so it becomes null if that extra is absent.
     */
    private String type1 = "Product";

    FieldsFragment fieldsFragment;

    /**
     * The most recently opened form. The success callbacks in edit dismiss it, so they rely on
     * showDialogForField having run first.
     */
    private BottomSheetDialog bsd;

    @Override
    public int getTitleId() {
        return R.string.extended_field;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            type1 = intent.getStringExtra("type");
        }
        fieldsFragment = FieldsFragment.newInstance();
        // The fragment receives its type and listener before the transaction below attaches it.
        fieldsFragment.setType(type1);
        fieldsFragment.setListener(new FieldsFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ExtraField extraField) {

            }

            @Override
            public void onRefreshTotal(int total) {
                // The hint changes only for a positive total; with 0 it keeps the hint it already
                // has. For example, total 12 appends 12 through the format_total_count pattern
                // after the field title.
                if (total > 0) {
                    etSearch.setHint(getString(R.string.extended_field) + String.format(getString(R.string.format_total_count), "" + total));
                }
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fieldsFragment).commit();

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding fields is blocked in stand-alone mode. The form starts from an empty
                // ExtraField, and its pid later decides whether edit creates or updates.
                if (!KFTApplication.getInstance().isUseStandAlone())
                    showDialogForField(new ExtraField());
            }
        });

        etSearch.setHint(R.string.extended_field);
        etSearch.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String word) {
                // Hides the keyboard, stores the submitted word in the fragment and reruns its
                // query.
                UIHelper.hideSystemKeyBoard(etSearch);
                if (fieldsFragment != null) {
                    fieldsFragment.setSearchWord(word);
                    fieldsFragment.onRefresh();
                }
            }
        });

        // Runs after the fragment is attached. The seeding runs on its own thread and, in this
        // code, does not notify the fragment when it finishes.
        getExtraFields();
    }

    /**
     * Chooses the backend call by id: a positive id updates that field, and 0 or less creates a
     * new one. Both subscriptions are registered with mRxManager, run through ioTransformer behind
     * a "submitting" progress dialog, and handle replies the same way.
     */
    private void edit(final long id, final ReqExtraField req) {
        if (id > 0) {
            mRxManager.add(KftBackendApi.getInstance().updateExtraField(id, req)
                    .compose(RxSchedulers.<ResData<ExtraField>>ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<ExtraField>>(mActivity, getString(R.string.submitting)) {
                                   @Override
                                   protected void _onNext(ResData<ExtraField> resData, int requestCode) {
                                       // Code 0 saves the returned field to the local database,
                                       // closes the form and reloads the list.
                                       if (resData.error.code == 0) {
                                           DBHelper.getInstance().saveExtraField(resData.data);
                                           bsd.dismiss();
                                           fieldsFragment.onRefresh();
                                       } else {
                                           // Code 1 gets a readable "already exists, re-enter"
                                           // message built from req.name. Any other non-zero code
                                           // is shown with the backend's own message.
                                           if (resData.error.code == 1) {
                                               resData.error.message = "【" + req.name + "已存在，重新输入】";
                                           }
                                           showToast(resData.error);
                                       }
                                   }

                                   @Override
                                   protected void _onError(String message) {
                                       // Failures of the call itself arrive here only as text, and
                                       // are shown under the app-side error code.
                                       showToast(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                   }
                               }
                    )
            );
        } else {
            // A new field takes its name from the entered title, so the duplicate message quotes
            // that title. It is also tied to the current business id.
            req.name = req.title;
            req.businessId = KFTApplication.getInstance().getBusinessId();
            mRxManager.add(KftBackendApi.getInstance().createExtraField(req)
                    .compose(RxSchedulers.<ResData<ExtraField>>ioTransformer())
                    .subscribe(new DialogSubscriber<ResData<ExtraField>>(mActivity, getString(R.string.submitting)) {
                                   @Override
                                   protected void _onNext(ResData<ExtraField> resData, int requestCode) {
                                       if (resData.error.code == 0) {
                                           DBHelper.getInstance().saveExtraField(resData.data);
                                           bsd.dismiss();
                                           fieldsFragment.onRefresh();
                                       } else {
                                           if (resData.error.code == 1) {
                                               resData.error.message = "【" + req.name + "已存在，重新输入】";
                                           }
                                           showToast(resData.error);
                                       }
                                   }

                                   @Override
                                   protected void _onError(String message) {
                                       showToast(new ErrData(KErrorCode.APP_ERR_CODE, message));
                                   }
                               }
                    )
            );
        }

    }

    /**
     * On a new thread, builds one list in fixed order: four Base fields, then any Base fields the
     * backend returns, then eight Stat fields. The list is then saved with a single
     * saveExtraFields call. Any exception is swallowed, so a failure produces no message.
     */
    private void getExtraFields() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final int businessId = KFTApplication.getInstance().getBusinessId();
                    final List<ExtraField> list = new ArrayList<>();

                    // type is set before each group so that the entries built after it carry that
                    // group's name. Setting it also reassigns the shared field.
                    type = "Base";
                    List<ExtraField> baseList = new ArrayList<>();
                    // Built-in Base fields. The last constructor argument is true for all four of
                    // these and false for all eight Stat entries.
                    baseList.add(new ExtraField("装箱数", "packingBox", type, businessId, true));
                    baseList.add(new ExtraField("中包数", "packingBag", type, businessId, true));
                    baseList.add(new ExtraField("体积", "boxVolume", type, businessId, true));
                    baseList.add(new ExtraField("重量", "boxWeight", type, businessId, true));
                    list.addAll(baseList);

                    // Remote Base fields are requested only when the network is available. The
                    // call passes an empty first argument, the current type, 0 and 999, and is
                    // subscribed without a scheduler transformer.
                    if (NetUtil.isNetworkAvailable(mActivity))
                        KftBackendApi.getInstance().listExtraFields("", type, 0, 999).subscribe(new DialogSubscriber(mActivity) {
                            @Override
                            protected void _onNext(Object object, int requestCode) {
                                ResData<ExtraFieldsData> resData = (ResData<ExtraFieldsData>) object;
                                if (resData.error.code == 0 && resData.data != null && !ListUtils.isEmpty(resData.data.list)) {
                                    final List<ExtraField> extras = resData.data.list;
                                    for (int i = 0; i < extras.size(); i++) {
                                        // Backend fields get a code of "extra-" followed by their
                                        // name; for example, the name color gives the code
                                        // extra-color. None of the built-in codes here starts with
                                        // that prefix.
                                        extras.get(i).code = "extra-" + extras.get(i).name;
                                    }
                                    list.addAll(extras);
                                }
                            }

                            @Override
                            protected void _onError(String message) {
                            }
                        });

                    type = "Stat";
                    List<ExtraField> statList = new ArrayList<>();
                    statList.add(new ExtraField("采购箱数", "purchaseTotalBoxNumber", type, businessId, false));
                    statList.add(new ExtraField("采购金额", "purchaseTotalPrice", type, businessId, false));
                    statList.add(new ExtraField("订单中总数", "purchaseOrderNumber", type, businessId, false));
                    statList.add(new ExtraField("已点货总数", "arrivedOrderNumber", type, businessId, false));
                    statList.add(new ExtraField("已装箱总数", "containerOrderNumber", type, businessId, false));
                    statList.add(new ExtraField("已报关总数", "customsOrderNumber", type, businessId, false));
                    statList.add(new ExtraField("订单中总价", "purchaseOrderPrice", type, businessId, false));
                    statList.add(new ExtraField("订单中含税总价", "purchaseOrderTaxPrice", type, businessId, false));
                    list.addAll(statList);

                    // All groups are saved together, in the order they were added to list.
                    DBHelper.getInstance().saveExtraFields(list);

                } catch (Exception ex) {

                }
            }
        }).start();
    }

    /**
     * Opens the add form for item and stores the dialog in bsd. Submitting writes the entered
     * title and the chosen dataType back into item itself, even if the request later fails.
     */
    private void showDialogForField(final ExtraField item) {
        View view = View.inflate(mActivity, R.layout.bottom_sheet_field, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(view);
        ((View) view.findViewById(R.id.iv_close)).setOnClickListener(v -> bsd.dismiss());
        // Makes the design library's bottom-sheet container transparent behind the inflated
        // layout.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();

        final ClearEditText et = (ClearEditText) view.findViewById(R.id.et_name);
        et.setText(item.title);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        tv.setText(getString(R.string.extended_field));
        final TextView btnStr = (TextView) view.findViewById(R.id.btn_str);
        final TextView btnDate = (TextView) view.findViewById(R.id.btn_date);
        final TextView btnNumber = (TextView) view.findViewById(R.id.btn_number);
        final TextView btnBool = (TextView) view.findViewById(R.id.btn_bool);

        // The four type buttons act as a radio group. Any click clears all four and selects the
        // clicked one, so exactly one button stays selected.
        View.OnClickListener l = view1 -> {
            btnStr.setSelected(false);
            btnDate.setSelected(false);
            btnNumber.setSelected(false);
            btnBool.setSelected(false);

            TextView tv1 = (TextView) view1;
            tv1.setSelected(true);
        };

        btnStr.setOnClickListener(l);
        btnDate.setOnClickListener(l);
        btnNumber.setOnClickListener(l);
        btnBool.setOnClickListener(l);

        // The initial choice comes from item.dataType, ignoring case. Number, DateTime and Bool
        // select their own buttons; an empty value or any other value, such as String, selects the
        // string button.
        if (StringUtils.isEmpty(item.dataType)) {
            btnStr.setSelected(true);
        } else {
            if (item.dataType.equalsIgnoreCase("Number")) {
                btnNumber.setSelected(true);
            } else if (item.dataType.equalsIgnoreCase("DateTime")) {
                btnDate.setSelected(true);
            } else if (item.dataType.equalsIgnoreCase("Bool")) {
                btnBool.setSelected(true);
            } else {
                btnStr.setSelected(true);
            }
        }

        TextView btn = (TextView) view.findViewById(R.id.btn);
        // Existing fields (pid above 0) get no visible button, so their form cannot be submitted
        // and the save label is never seen.
        btn.setVisibility(item.pid > 0 ? View.GONE : View.VISIBLE);
        btn.setText(getString(item.pid > 0 ? R.string.save : R.string.add_new));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                item.title = et.getText().toString();
                // An empty title shows a toast, marks the input as selected and stops without
                // sending a request.
                if (StringUtils.isEmpty(item.title)) {
                    showToast("输入字段名称");
                    et.setSelected(true);
                    return;
                }
                // Maps the one selected button back to a type name. The last branch is reached
                // only when the string button is the selected one.
                if (btnNumber.isSelected()) {
                    item.dataType = "Number";
                } else if (btnDate.isSelected()) {
                    item.dataType = "DateTime";
                } else if (btnBool.isSelected()) {
                    item.dataType = "Bool";
                } else if (btnStr.isSelected()) {
                    item.dataType = "String";
                }
                ReqExtraField req = new ReqExtraField();
                req.title = item.title;
                req.dataType = item.dataType;
                // req.type comes from the shared type field, not from type1.
                req.type = type;

                edit(item.pid, req);
            }
        });
    }
}
