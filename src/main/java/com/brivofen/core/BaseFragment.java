/*
 * Base fragment with lazy data loading. onCreateView inflates the layout, binds views and injects
 * the presenter, while lazyFetchData runs only when the fragment is both visible and its activity
 * created. Visibility arrives through setUserVisibleHint from a pager or from the hint read in
 * onActivityCreated, and both paths call prepareFetchData. onDestroyView releases the binder,
 * presenter and RxManager.
 */
package com.brivofen.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivofen.core.rx.RxManager;
import com.brivofen.core.util.TUtil;

/**
 * 基类
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment {
    private static final String TAG = BaseFragment.class.getClass().getName();
    protected static final String ARG_FORCE_UPDATE = "forceUpdate";
    public RxManager mRxManager;
    protected T mPresenter;
    protected View rootView;
    Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();
    protected abstract void lazyFetchData();
    /**
     * 标志位，标志已经初始化完成
     */
    protected boolean mIsViewInitiated;
    /**
     * 是否已被加载过一次，第二次就不再去请求数据了
     */
    protected boolean mIsDataInitiated;
    protected boolean mIsVisibleToUser;

    protected void initPresenter() {
        if (mPresenter != null) {
            mPresenter.inject(getActivity(), this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIsViewInitiated = true;
        // Outside a pager nobody calls setUserVisibleHint; the fragment's own hint (true unless a
        // pager set it false) tells whether it is shown.
        mIsVisibleToUser = getUserVisibleHint();
        prepareFetchData(getArguments() != null ? getArguments().getBoolean(ARG_FORCE_UPDATE, false) : false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is recreated, but binding, RxManager
        // and presenter are rebuilt on every call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        mRxManager = new RxManager();
        mPresenter = TUtil.getT(this, 0);
        initPresenter();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mPresenter != null)
            mPresenter.onDestroy();
        mRxManager.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        prepareFetchData(getArguments() != null ? getArguments().getBoolean(ARG_FORCE_UPDATE, false) : false);
    }

    /**
     * Fetches when visible, after onActivityCreated, and either never fetched before or forced by
     * the ARG_FORCE_UPDATE argument. Example: a pager sets the hint true before the view exists,
     * so nothing runs until onActivityCreated repeats this check; after that, each later true hint
     * fetches again only if forceUpdate is set.
     */
    private void prepareFetchData(boolean forceUpdate) {
        if (mIsVisibleToUser && mIsViewInitiated && (!mIsDataInitiated || forceUpdate)) {
            lazyFetchData();
            mIsDataInitiated = true;
        }
    }
}
