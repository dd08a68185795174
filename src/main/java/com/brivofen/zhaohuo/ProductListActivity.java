/*
 * Hosts a single TabProductsFragment in R.id.container and configures it from intent extras before
 * adding it. The purchase type defaults to the PRE_ORDER value when the extra is absent, and stays
 * 0 when there is no intent.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;

import com.brivofen.dao.PurchaseOrder;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.TabProductsFragment;

/**
 * 选择商品
 */
public class ProductListActivity extends TitleBaseActivity {

	/**
	 * Forwarded to the fragment only together with mOrder.
	 */
	private long mOrderId;	// 订单号orderId
	private long mSupplierId;	//  由供应商进入
	private String mSupplierName;

	private PurchaseOrder mOrder;
	private TabProductsFragment fragment;

	@Override
	public int getLayoutId() {
		return R.layout.activity_container;
	}

	@Override
	public int getTitleId() {
		return R.string.product_store;
	}

	@Override
	protected void initView() {
		super.initView();

		int purType = 0;
		Intent intent = getIntent();
		if (intent != null) {
			mOrder = (PurchaseOrder) intent.getSerializableExtra("order");
			mSupplierId = intent.getLongExtra("supplierId", 0);
			mSupplierName = intent.getStringExtra("supplierName");	// 供应商名称
			mOrderId = intent.getLongExtra("orderId", 0);

			purType = intent.getIntExtra("purType", PurType.PRE_ORDER.getValue());
		}

		fragment = TabProductsFragment.newInstance();
		fragment.setPurType(purType);
		// A positive supplier id limits the fragment to that supplier and replaces the title text
		// with the supplier name.
		if (mSupplierId > 0) {
			fragment.setSupplierId(mSupplierId);
			mTitle.setText(mSupplierName);
		}
		// Order context is passed only when both the serialized order and a positive orderId
		// arrived. Either one on its own is ignored.
		if (mOrder != null && mOrderId > 0) {
			fragment.setOrderId(mOrderId);
			fragment.setOrder(mOrder);
		}
		// The fragment is marked visible before it is added, because it is shown directly rather
		// than through a pager.
		fragment.setUserVisibleHint(true);
		getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
	}

	@Override
	protected void onDestroy() {
		// Drops the fragment reference before the base class teardown.
		fragment = null;
		super.onDestroy();
	}
}
