/*
 * Shows a drill-down list of PclassInfo entries in a PclassesOperaFragment, starting at the parent
 * id passed in the "id" extra. Tapping into an entry pushes it onto steps and reloads the fragment
 * with that entry's sid as the parent. The back arrow pops the last step and reloads with its
 * parentId, or closes the screen when there are no steps left. The right close button shows only
 * while steps is not empty. Search text and hide actions go through the fragment, and any hide
 * makes the screen return RESULT_OK.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.util.EditorActionListener;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.PclassInfo;
import com.brivofen.zhaohuo.fragment.PclassesOperaFragment;

import java.util.ArrayList;
import java.util.List;

public class PclassActivity extends TitleBaseActivity {

    private PclassesOperaFragment fragment;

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
     * Parent id of the first level shown; it is 0 when the extra is missing.
     */
    private long mId;
    private long mParentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list2;
    }

    @Override
    public int getTitleId() {
        return R.string.p_class;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        if (intent != null) {
            mId = intent.getLongExtra("id", 0);
        }

        tvTitle.setText("隐藏设置");
        etSearch.setHint(R.string.p_class);
        // At the first level there is nothing to close past, so the close button starts hidden and
        // appears only after a drill-in.
        ivRight.setVisibility(View.INVISIBLE);

        ivRight.setOnClickListener((v) -> {
            closeAct();
        });
        ivRight.setImageResource(R.mipmap.icon_nav_close);
        //返回按钮
        ivLeft.setOnClickListener((v) -> {
            // Each step is the entry that was opened, so its parentId is the level shown before
            // that drill-in; reloading with it goes up one level. For example, from mId 0, opening
            // sid 5 gives steps [entry(parentId 0)] and parent 5; back sets parent 0 and empties
            // steps.
            if (!ListUtils.isEmpty(steps)) {
                mParentId = steps.get(steps.size() - 1).parentId;
                fragment.setParentId(mParentId);
                fragment.onRefresh();
                // The last step is removed only after its parentId has been read.
                steps.remove(steps.size() - 1);
                ivRight.setVisibility(steps.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            } else {
                closeAct();
            }
        });

        fragment = PclassesOperaFragment.newInstance();
        fragment.setParentId(mId);
        fragment.setOfflineSupport(true);

        fragment.setListener(new PclassesOperaFragment.OnItemClickListener() {
            @Override
            public void addStep(PclassInfo info) {
                ivRight.setVisibility(View.VISIBLE);

                // steps starts null and is replaced with a new list whenever ListUtils reports it
                // empty, before the entry is pushed.
                if (ListUtils.isEmpty(steps)) {
                    steps = new ArrayList<>();
                }
                steps.add(info);
                fragment.setParentId(info.sid);
                fragment.onRefresh();
            }

            @Override
            public void onRefreshTotal(int size) {
                // A total of zero leaves the hint as it was, so it can still show an earlier
                // level's count.
                if (size > 0) {
                    etSearch.setHint(getString(R.string.p_class) + String.format(getString(R.string.format_total_count), size + ""));
                }
            }

            @Override
            public void onItemClick(int position, PclassInfo item) {
            }

            @Override
            public void onHide(PclassInfo hideClass) {
                // Once set, the flag stays true for the life of the screen.
                hasHideOpera = true;
            }
        });
        replaceFragment(fragment);

        etSearch.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String editStr) {
                UIHelper.hideSystemKeyBoard(etSearch);
                if (fragment != null) {
                    fragment.setSearchWord(editStr);
                    fragment.onRefresh();
                }
            }
        });

    }

    private boolean hasHideOpera; //是否有隐藏操作

    private List<PclassInfo> steps;

    /**
     * The result is set to RESULT_OK only after a hide; otherwise no result is set before
     * finishing.
     */
    private void closeAct() {
        if (hasHideOpera) {
            setResult(RESULT_OK);
        }
        terminate(null);
    }

    /**
     * 替换Fragment
     */
    private void replaceFragment(BaseFragment fragment) {
        // Each call swaps whatever fragment is in R.id.container for the given one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

}
