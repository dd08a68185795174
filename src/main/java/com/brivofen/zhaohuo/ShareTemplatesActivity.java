/*
 * Lists the saved share templates in a fragment and lets the user choose one as the current
 * template, or open the editor for a new or existing one. Confirming a choice writes its id, name
 * and fields JSON to the same three prefs keys the editor sets for a new template and clears when
 * the current one is deleted. The chosen id goes back to the caller. When the editor returns
 * RESULT_OK, the fragment drops its selection and reloads.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.TableColumn;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.fragment.ShareTemplatesFragment;

public class ShareTemplatesActivity extends TitleBaseActivity {
    private ShareTemplatesFragment fragment;
    /**
     * Request code shared by the create and edit launches, so both lead to the reload in
     * onActivityResult.
     */
    private int REQ_EDIT = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_share_templates;
    }

    @Override
    public int getTitleId() {
        return R.string.share_order;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle.setText(R.string.share_temp);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.add_temp);
        tv_right.setTextColor(getResources().getColor(R.color.kRedColor));
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "id" extra is passed, so the editor opens in create mode.
                UIHelper.jumpActivityForResult(mActivity, ShareTemplateActivity.class, REQ_EDIT);
            }
        });
        fragment = ShareTemplatesFragment.newInstance();
        // The current template id from prefs, or 0 if none is set, is passed to the fragment.
        fragment.setSelectId(KFTApplication.getInstance().getGlobalPrefs().getLong("SHARE_TEMPLATE_ID", 0L));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        fragment.setListener(new ShareTemplatesFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, TableColumn data) {
                Bundle args = new Bundle();
                args.putLong("id", data.id);
                // Passing the row id opens the editor in edit mode for that template.
                UIHelper.jumpActivityWithBundleForResult(mActivity, ShareTemplateActivity.class, args, REQ_EDIT);
            }

            @Override
            public void onRefreshTotal(int total) {

            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TableColumn mTableColumn = fragment.getSelect();
                // Nothing is saved or returned until a template is selected.
                if (mTableColumn == null) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.select_share_temp));
                    return;
                }
                KFTApplication.getInstance().getGlobalPrefs().put("SHARE_TEMPLATE_ID", mTableColumn.id)
                        .put("SHARE_TEMPLATE_NAME", mTableColumn.name)
                        .put("SHARE_TEMPLATE_FIELDS", mTableColumn.columnsJson)
                        .commit();
                Intent intent = new Intent();
                intent.putExtra("id", mTableColumn.id);
                setResult(RESULT_OK, intent);
                terminate(null);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_EDIT) {
            if (fragment != null) {
                // The selection is cleared before reloading, since the edited or deleted row may
                // have changed.
                fragment.setSelectPos(-1);
                fragment.onRefresh();
            }
        }
    }
}
