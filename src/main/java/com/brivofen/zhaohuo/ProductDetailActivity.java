/*
 * Hosts a product page that reads product and currency ids from the intent and shows a tab strip.
 * selectTab swaps fragments in R.id.container by hiding every existing fragment and then adding or
 * showing the chosen one. After tab 0 is selected, getComments fetches one comment and pushes the
 * vote data and that comment into the product fragment. The right title button opens
 * ProductActivity0 for editing and then closes this screen. The product fragment can also close
 * the screen through its callback.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.CommentsData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.BaseActivity;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.UIHelper;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.fragment.CommentsFragment;
import com.brivofen.zhaohuo.fragment.ProductFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailActivity extends BaseActivity {
	@BindView(R.id.iv_left)
	ImageView ivLeft;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.rv_nav)
	RecyclerView rvNav;

	private long mProductId;
	private long mCurrencyId;
	private String mCurrencyName;
	/**
	 * Must be set before selectTab runs, which is why initView assigns it just before
	 * selectTab(0).
	 */
	private FragmentManager fManager;
	ProductFragment productFragment;
	CommentsFragment commentFragment;
	/**
	 * Position of the tab currently shown. A click on that same position is ignored.
	 */
	private int mIndex;

	/**
	 * 获取最新一条评论，显示在产品页
	 */
	private void getComments() {
		ReqComment request = new ReqComment();
		request.productId = mProductId;
		request.limit = 1;
		mRxManager.add(KftBackendApi.getInstance().listProductComments(request)
				.compose(RxSchedulers.<ResData>ioTransformer()).subscribe(new DialogSubscriber<ResData>(mActivity) {
			@Override
			protected void _onError(String message) {

			}

			@Override
			protected void _onNext(ResData resData, int flag) {
				// The fragment is updated only for a successful response with at least one
				// comment. Otherwise the product page is left as it is.
				if (resData.error.code == 0 &&
						resData.data != null &&
						!ListUtils.isEmpty(((CommentsData) resData.data).list)) { // 有数据，显示第一条
					// Non-null in practice because initView calls selectTab(0), which creates this
					// fragment, before getComments.
					if (productFragment != null) {
						// When the user has already voted, the vote control is hidden before the
						// counts are set.
						if (((CommentsData) resData.data).voted) {
							productFragment.hideVote();
						}
						productFragment.setVote(((CommentsData) resData.data).godVote, ((CommentsData) resData.data).bedVote, ((CommentsData) resData.data).voted);
						productFragment.showNearbyComment(((CommentsData) resData.data).list.get(0));
					}
				}
			}
		})
		);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_product_detail;
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			mProductId = intent.getLongExtra("productId", 0);
			mCurrencyId = intent.getLongExtra("currencyId", 0);
			mCurrencyName = intent.getStringExtra("currencyName");
		}

		((TextView) findViewById(R.id.tv_title)).setText(R.string.product1);
		tvRight.setText(R.string.edit);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putLong("productId", mProductId);
				bundle.putLong("currencyId", mCurrencyId);
				bundle.putString("currencyName", mCurrencyName);
				// The fromType value 4 is passed to ProductActivity0 unchanged.
				bundle.putInt("fromType", 4);

				try {
					UIHelper.jumpActivityWithBundle(mActivity, ProductActivity0.class, bundle);
				} catch (Exception e) {
					showToast(e.getMessage());
					Logger.e("ProductDetailActivity", e.getMessage());
				}
				// Runs whether or not the jump threw, so this screen closes in both cases.
				terminate(null);
			}
		});
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				terminate(v);
			}
		});

		// A single tab entry, whose position 0 maps to case 0 in selectTab.
		List<TabBean> mTabList = new ArrayList<>();
		mTabList.add(new TabBean("产品", 0, 0));
		TabAdapter adapter = new TabAdapter(mActivity, mTabList);
		adapter.setOnItemClickListener(new TabAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos, TabBean bean) {
				if (mIndex == pos) {
					return;
				}

				selectTab(pos);
			}
		});
		rvNav.setAdapter(adapter);

		fManager = getSupportFragmentManager();
		// Creates the product fragment. This must come before getComments, which writes into that
		// fragment.
		selectTab(0);

		getComments();
	}

	/**
	 * 选中指定tag显示切换相应的fragment
	 */
	private void selectTab(int pos) {
		// Recorded before the transaction, so a second click on the same tab returns early.
		mIndex = pos;
		FragmentTransaction transaction = fManager.beginTransaction();
		// For pos 0 or 1 this leaves only the chosen fragment visible. Any other pos leaves all
		// fragments hidden.
		hideFragments(transaction);
		switch (pos) {
			case 0: // 产品
				if (productFragment == null) {
					// Created once and reused on later selections. The close callback is attached
					// after add but before commit.
					productFragment = ProductFragment.newInstance(mProductId, mCurrencyId, mCurrencyName);
					transaction.add(R.id.container, productFragment);
					productFragment.setCallback(new ProductFragment.Callback() {
						@Override
						public void onTerminate() {
							terminate(null);
						}
					});
				} else {
					transaction.show(productFragment);
				}
				break;
			case 1:	// 评论
				if (commentFragment == null) {
					// The second argument, 0, is passed to the fragment unchanged.
					commentFragment = CommentsFragment.newInstance(mProductId, 0);
					transaction.add(R.id.container, commentFragment);
				} else {
					transaction.show(commentFragment);
				}
				break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏所有fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (productFragment != null) {
			transaction.hide(productFragment);
		}
		if (commentFragment != null) {
			transaction.hide(commentFragment);
		}
	}
}
