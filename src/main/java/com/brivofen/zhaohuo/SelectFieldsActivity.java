/*
 * Lets the user pick which fields are displayed, through a DisplayFieldsFragment started at the
 * parent id passed in the intent. The left button pops a stack of steps, reloading the fragment at
 * the popped step's parent id, and closes the screen once the stack is empty. The search box
 * passes its keyword to the fragment. A span-count row edits PRODUCT_ATTR_SPAN_COUNT in the global
 * prefs. hasHideOpera records any change, so that closing or pressing back returns RESULT_OK.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.dao.ExtraField;
import com.brivofen.global.KFTApplication;
import com.brivofen.util.EditorActionListener;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.PclassInfo;
import com.brivofen.zhaohuo.dialog.MyDialog;
import com.brivofen.zhaohuo.fragment.DisplayFieldsFragment;

import java.util.List;

public class SelectFieldsActivity extends TitleBaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.fl_search)
    FrameLayout flSearch;

    /**
     * Parent id from the intent's "id" extra. It defaults to 0 when the extra is missing.
     */
    private long mId;
    private long mParentId;

    private List<PclassInfo> steps;
    private DisplayFieldsFragment fragment;
    /**
     * Set when a field is hidden or the column count is saved. It turns the result into RESULT_OK
     * when the screen closes.
     */
    private boolean hasHideOpera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_fields;
    }

    @Override
    public int getTitleId() {
        return R.string.select_display_field;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null) {
           mId = intent.getLongExtra("id", 0);
        }
        tvTitle.setText(getString(R.string.select_display_field));
        etSearch.setHint("关键字");
        ivRight.setVisibility(View.INVISIBLE);
        ivRight.setOnClickListener(view -> closeAct());
        ivRight.setImageResource(R.mipmap.icon_nav_close);
        // Each press removes one step and makes the fragment reload at that step's parent id. The
        // close icon stays visible only while steps remain, so at the root the only way out is
        // this button.
        ivLeft.setOnClickListener(view -> {
            if (!ListUtils.isEmpty(steps)) {
                mParentId = steps.get(steps.size() - 1).parentId;
                fragment.setParentId(mParentId);
                fragment.onRefresh();
                steps.remove(steps.size() - 1);
                ivRight.setVisibility(steps.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                closeAct();
            }
        });

        fragment = DisplayFieldsFragment.newInstance();
        fragment.setSize(99999);
        fragment.setParentId(mId);
        fragment.setOfflineSupport(true);
        fragment.setListener(new DisplayFieldsFragment.OnItemClickListener() {
            @Override
            public void onHide(ExtraField field) {
                hasHideOpera = true;
            }

            @Override
            public void onItemClick(int position, ExtraField field) {
            }

            @Override
            public void onRefreshTotal(int total) {
                // The hint changes only when total is greater than 0, so a total of 0 keeps the
                // keyword hint.
                if (total > 0)
                etSearch.setHint(getString(R.string.p_class) + String.format(getString(R.string.format_total_count), total + ""));
            }
        });
        replaceFragment(fragment);
        etSearch.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String s) {
                UIHelper.hideSystemKeyBoard(etSearch);
                if (fragment != null) {
                    fragment.setSearchWord(s);
                    fragment.onRefresh();
                }
            }
        });


        TextView tvSpanCount = (TextView) findViewById(R.id.tv_spanCount);
        // The row shows the saved column count, which defaults to 4 when the pref was never
        // written.
        tvSpanCount.setText("" + KFTApplication.getInstance().getGlobalPrefs().getInt("PRODUCT_ATTR_SPAN_COUNT", 4));
        findViewById(R.id.rl_span).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MyDialog dialog = new MyDialog(mActivity);
                final View layoutInput = mActivity.getLayoutInflater().inflate(R.layout.dialog_layout_input, null);
                dialog.setLayoutContent(layoutInput);
                dialog.setIcon(R.mipmap.ic_launcher);
                ((TextView) layoutInput.findViewById(R.id.tv_title)).setText("显示列数");
                final EditText etMsg = (EditText) layoutInput.findViewById(R.id.et_message);
                etMsg.setHint("列数");
                etMsg.setText(tvSpanCount.getText().toString());
                etMsg.setSelectAllOnFocus(true);
                // Only digits are accepted, and at most 2 characters, so the entered count is
                // limited to 0 through 99.
                etMsg.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
                InputFilter[] inputFilters = {new InputFilter.LengthFilter(2)};
                etMsg.setFilters(inputFilters);

                dialog.setRightListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hasHideOpera = true;
                        String _v = etMsg.getText().toString();
                        // An empty entry is saved as 4. A value such as "12" is stored as the
                        // integer 12 and shown as entered.
                        if (StringUtils.isEmpty(_v)) {
                            _v = "4";
                        }
                        KFTApplication.getInstance()
                                .getGlobalPrefs()
                                .put("PRODUCT_ATTR_SPAN_COUNT", Integer.parseInt(_v))
                                .commit();
                        tvSpanCount.setText(_v);
                    }
                });
                dialog.show();

                MyDialog.showKeyBoard(etMsg);
            }
        });
    }

    private void closeAct() {
        // RESULT_OK is set only when something changed. Otherwise the default result is left
        // unchanged.
        if (hasHideOpera) {
            setResult(RESULT_OK);
        }
        terminate(null);
    }
    private void replaceFragment(BaseFragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as closeAct, and the base class then handles the key
        // as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (hasHideOpera) {
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
