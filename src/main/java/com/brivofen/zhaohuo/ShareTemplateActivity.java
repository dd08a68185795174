/*
 * Builds or edits a share template: a named, ordered list of product fields saved as JSON in a
 * TableColumn row and, for new templates, also made the current template in the global prefs. The
 * load step builds three candidate field lists (fixed product fields, order fields and product
 * extra fields read from the database). It marks the fields found in the saved JSON as selected
 * and gathers them into a fourth, read-only list. A tap on a candidate adds it to or removes it
 * from that list. Saving asks for a name, then writes the row. mTableColumn, set during load,
 * tells save whether to update that row or insert a new one.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.TableColumn;
import com.brivofen.zhaohuo.adapter.FieldAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.dialog.MyInputDialog;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ShareTemplateActivity extends TitleBaseActivity {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv1)
    RecyclerView rv1;
    @BindView(R.id.rv2)
    RecyclerView rv2;
    @BindView(R.id.rv3)
    RecyclerView rv3;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_shareTemplateName)
    TextView tvShareTemplateName;

    private FieldAdapter adapter, adapter1, adapter2, adapter3;

    /**
     * Company id from the application, written into every template this screen saves.
     */
    private int businessId;
    /**
     * Template row id from the "id" extra; 0 means a new template, any positive value means edit
     * mode.
     */
    long mId;

    @Override
    protected void afterViewInit() {
        load();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_template;
    }

    @Override
    public int getTitleId() {
        return R.string.share_order;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, so the screen opens in create mode.
            mId = intent.getLongExtra("id", 0L);
        }
        businessId = KFTApplication.getInstance().getBusinessId();

        final ImageView iv_right = (ImageView) findViewById(R.id.iv_right);
        // In edit mode the delete icon shows, and the name line shows the value stored under
        // SHARE_TEMPLATE_NAME.
        if (mId > 0L) {
            iv_right.setVisibility(View.VISIBLE);
            mTitle.setText("修改分享模板");
            String shareTemplateName = KFTApplication.getInstance().getGlobalPrefs().getString("SHARE_TEMPLATE_NAME", "");
            tvShareTemplateName.setText(Html.fromHtml("当前模板:" + HtmlHelper.formatColor(shareTemplateName)));
        } else {
            iv_right.setVisibility(View.INVISIBLE);
            mTitle.setText("新建分享模板");

        }
        iv_right.setImageResource(R.mipmap.icon_del0);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyConfirmDialog.showDialog(mActivity, "", "确定删除当前分享模板？", new MyConfirmDialog.Callback() {
                    @Override
                    public void callBack() {
                        DaoHelper.getInstance().deleteTableColumn(mId);
                        // The three prefs keys are cleared only when the deleted row is the
                        // current share template, so a different current template is left
                        // untouched.
                        if (KFTApplication.getInstance().getGlobalPrefs().getLong("SHARE_TEMPLATE_ID", 0L) == mId) {
                            KFTApplication.getInstance().getGlobalPrefs()
                                    .remove("SHARE_TEMPLATE_ID")
                                    .remove("SHARE_TEMPLATE_NAME")
                                    .remove("SHARE_TEMPLATE_FIELDS")
                                    .commit();
                        }
                        // RESULT_OK without data is enough for the list screen, which reloads on
                        // any RESULT_OK for its edit request.
                        setResult(RESULT_OK);
                        terminate(null);
                    }
                });
            }
        });
    }

    private void load() {
        // The header for the extra-field group stays hidden unless the load finds at least one
        // extra field.
        findViewById(R.id.vw3).setVisibility(View.GONE);
        findViewById(R.id.tv3).setVisibility(View.GONE);
        // The map step does the reads and builds all four adapters, handing them over through
        // fields rather than the emitted value, which is null. _onNext then attaches them to the
        // lists and wires the click handlers.
        mRxManager.add(Observable.just("field")
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        List<ExtraField> checkedList = new ArrayList<>();
                        if (mId > 0L) {
                            // Kept in mTableColumn so that save updates this same row instead of
                            // inserting a new one.
                            mTableColumn = DaoHelper.getInstance().getTableColumn(mId);
                            if (!StringUtils.isEmpty(mTableColumn.columnsJson)) {
                                checkedList = Json2Bean.getList(mTableColumn.columnsJson, ExtraField.class);
                            }
                        }
                        List<ExtraField> ext1 = new ArrayList<>();
                        ext1.add(newField("图片", "imageId", "Fixed"));
                        ext1.add(newField("产品名", "title", "Fixed"));
                        ext1.add(newField("工厂货号", "factoryProductNumber", "Fixed"));
                        ext1.add(newField("客户货号", "productNumber", "Fixed"));
                        ext1.add(newField("采购价", "unitPrice", "Fixed"));
                        ext1.add(newField("含税价", "taxPrice", "Fixed"));
                        ext1.add(newField("条形码", "barcode", "Fixed"));
                        ext1.add(newField("产品分类", "category", "Fixed"));
                        ext1.add(newField("标签", "tagNames", "Fixed"));
                        ext1.add(newField("装箱数PKG", "packingBox", "Fixed"));
                        ext1.add(newField("中包数CTN/PCS", "packingBag", "Fixed"));
                        ext1.add(newField("每箱重量KG", "boxWeight", "Fixed"));
                        ext1.add(newField("每箱体积CBM", "boxVolume", "Fixed"));
                        List<ExtraField> ext2 = new ArrayList<>();
                        ext2.add(newField("颜色", "color", "Order"));
                        ext2.add(newField("配码", "size", "Order"));
                        ext2.add(newField("采购箱数PKG", "boxNumber", "Order"));
                        ext2.add(newField("采购总件数PCS", "totalNumber", "Order"));
                        ext2.add(newField("采购金额", "totalPrice", "Order"));
                        ext2.add(newField("备注", "memo", "Order"));
                        ext2.add(newField("出货时间", "etaDateTime", "Order"));

                        // Product extra fields from the database; a null or empty result is
                        // replaced by an empty list so the size checks and adapter below still
                        // work.
                        List<ExtraField> ext3 = DBHelper.getInstance().getExtraFields("'Product'", -1, "", 0, 99999);
                        if (ListUtils.isEmpty(ext3))
                            ext3 = new ArrayList<>();
                        List<ExtraField> ext4 = new ArrayList<>();
                        // The selected list is filled group by group, fixed fields first, then
                        // order fields, then extra fields, and within each group in saved order.
                        // For example, saved codes [color, title, imageId] give [title, imageId,
                        // color]. Codes are matched without regard to case, and a saved code no
                        // longer offered in any group is dropped.
                        if (checkedList.size() > 0) {
                            for (int i = 0; i < checkedList.size(); i++) {
                                for (int j = 0; j < ext1.size(); j++) {
                                    if (ext1.get(j).code.equalsIgnoreCase(checkedList.get(i).code)) {
                                        ext1.get(j).selected = true;
                                        ext4.add(ext1.get(j));
                                        break;
                                    }
                                }
                            }
                            for (int i = 0; i < checkedList.size(); i++) {
                                for (int j = 0; j < ext2.size(); j++) {
                                    if (ext2.get(j).code.equalsIgnoreCase(checkedList.get(i).code)) {
                                        ext2.get(j).selected = true;
                                        ext4.add(ext2.get(j));
                                        break;
                                    }
                                }
                            }
                            if (ext3.size() > 0) {
                                for (int i = 0; i < checkedList.size(); i++) {
                                    for (int j = 0; j < ext3.size(); j++) {
                                        if (ext3.get(j).code.equalsIgnoreCase(checkedList.get(i).code)) {
                                            ext3.get(j).selected = true;
                                            ext4.add(ext3.get(j));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // The same ExtraField objects sit in a candidate adapter and, if selected,
                        // in the selected adapter, so their selected flag is shared.
                        adapter1 = new FieldAdapter(mActivity);
                        adapter1.setData(ext1);
                        adapter2 = new FieldAdapter(mActivity);
                        adapter2.setData(ext2);
                        adapter3 = new FieldAdapter(mActivity);
                        adapter3.setData(ext3);
                        adapter = new FieldAdapter(mActivity);
                        adapter.setData(ext4);
                        // The top list only mirrors choices; fields are added or removed through
                        // the three candidate lists.
                        adapter.setEnable(false);
                        return null;
                    }
                })
                .compose(RxSchedulers.<Object>ioTransformer())
                .subscribe(new DialogSubscriber<Object>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        showToast(message);
                    }

                    @Override
                    protected void _onNext(Object o, int tag) {
                        if (adapter1 != null) {
                            rv1.setAdapter(adapter1);
                            // The tapped field's selected flag decides the change: set means add
                            // it to the selected list, cleared means remove it. The same handler
                            // is used for all three groups.
                            adapter1.setListener(new FieldAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos, ExtraField extraField) {
                                    if (extraField.selected) {
                                        adapter.addField(extraField);
                                    } else {
                                        adapter.removeField(extraField);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (adapter2 != null) {
                            rv2.setAdapter(adapter2);
                            adapter2.setListener(new FieldAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos, ExtraField extraField) {
                                    if (extraField.selected) {
                                        adapter.addField(extraField);
                                    } else {
                                        adapter.removeField(extraField);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (adapter3 != null) {
                            // The extra-field header is shown only when this group actually has
                            // fields.
                            if (adapter3.getItemCount() > 0) {
                                findViewById(R.id.vw3).setVisibility(View.VISIBLE);
                                findViewById(R.id.tv3).setVisibility(View.VISIBLE);
                            }
                            rv3.setAdapter(adapter3);
                            adapter3.setListener(new FieldAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int pos, ExtraField extraField) {
                                    if (extraField.selected) {
                                        adapter.addField(extraField);
                                    } else {
                                        adapter.removeField(extraField);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                        if (adapter != null) {
                            rv.setAdapter(adapter);
                            // 未选择任何字段时，默认选中前四个固定字段
                            if (adapter.getItemCount() <= 0) {
                                // ext1 always holds 13 fixed fields, so indexes 0 to 3 exist.
                                adapter1.getItem(0).selected = true;
                                adapter1.getItem(1).selected = true;
                                adapter1.getItem(2).selected = true;
                                adapter1.getItem(3).selected = true;
                                adapter.addField(adapter1.getItem(0));
                                adapter.addField(adapter1.getItem(1));
                                adapter.addField(adapter1.getItem(2));
                                adapter.addField(adapter1.getItem(3));
                            }
                            // adapter1 is refreshed too, so the four default fields show as
                            // checked in the candidate list.
                            adapter1.notifyDataSetChanged();
                            adapter.notifyDataSetChanged();
                        }
                    }
                })
        );
    }

    private ExtraField newField(String name, String code, String group) {
        return new ExtraField(name, code, group);
    }

    /**
     * Set during save: true when no row was loaded, which also decides whether the template
     * becomes the current one in prefs.
     */
    private boolean mNewAdd;
    /**
     * Null in create mode; the loaded row in edit mode.
     */
    private TableColumn mTableColumn;

    @OnClick(R.id.btn_submit)
    public void save(View view) {
        if (adapter == null || adapter.getItemCount() <= 0) {
            showToast("请选择字段");
            return;
        }
        String name = mTableColumn != null ? mTableColumn.name : "模板名";
        MyInputDialog.showDialog(mActivity, "分享模板名称", "模板名称不能为空", name, new MyInputDialog.Callback() {
            @Override
            public void callBack(String name) {
                save(name);
            }
        });
    }

    /**
     * Writes the template from the selected list and returns its id to the caller.
     */
    private void save(final String name) {
        mRxManager.add(Observable.just("save")
                .map(new Func1<String, Long>() {
                    @Override
                    public Long call(String s) {
                        List<ExtraField> fields = new ArrayList<>();
                        fields = adapter.getData();
                        mNewAdd = true;
                        TableColumn tableColumn;
                        if (mTableColumn != null) {
                            tableColumn = mTableColumn;
                            mNewAdd = false;
                        } else {
                            tableColumn = new TableColumn();
                        }
                        tableColumn.businessId = businessId;
                        tableColumn.name = name;
                        // The JSON keeps the selected list's display order, and that order is what
                        // the next load restores within each group.
                        tableColumn.columnsJson = Json2Bean.toJsonFromBean(fields);
                        DaoHelper.getInstance().saveTableColumn(tableColumn);
                        // Only a newly created template is made current; editing an existing row
                        // leaves the three prefs keys as they were, even when that row is the
                        // current one.
                        if (mNewAdd) {
                            KFTApplication.getInstance().getGlobalPrefs().put("SHARE_TEMPLATE_ID", tableColumn.id)
                                    .put("SHARE_TEMPLATE_NAME", tableColumn.name)
                                    .put("SHARE_TEMPLATE_FIELDS", tableColumn.columnsJson)
                                    .commit();
                        }
                        // The id is read from the object after saveTableColumn has run.
                        return tableColumn.id;
                    }
                })
                .compose(RxSchedulers.<Long>ioTransformer())
                .subscribe(new DialogSubscriber<Long>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        showToast2(message);
                    }

                    @Override
                    protected void _onNext(Long id, int tag) {
                        ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                        Intent intent = new Intent();
                        // The caller receives the saved id under "id".
                        intent.putExtra("id", id);
                        setResult(RESULT_OK, intent);
                        terminate(null);
                    }
                })
        );

    }
}
