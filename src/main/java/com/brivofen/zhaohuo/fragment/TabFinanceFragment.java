/*
 * Shows the frag_tab_finance layout with empty initView and lazyFetchData, so it neither wires
 * views nor loads any data.
 */
package com.brivofen.zhaohuo.fragment;

import com.brivofen.core.BaseFragment;
import com.brivofen.zhaohuo.R;

public class TabFinanceFragment extends BaseFragment {

    public static TabFinanceFragment newInstance() {
        return new TabFinanceFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_tab_finance;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void lazyFetchData() {

    }
}
