/*
 * Sets up a search screen with a four-entry tab strip and a right-side drawer. Each TabBean's type
 * drives what a click does: type 3 toggles the end drawer open or closed. Every other type only
 * moves the adapter's selection to the clicked position.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivofen.core.widget.ClearEditText;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.TabBean;

import java.util.ArrayList;
import java.util.List;

public class ProductsActivity extends TitleBaseActivity {
	@BindView(R.id.iv_left)
	ImageView ivLeft;
	@BindView(R.id.et_search)
	ClearEditText etSearch;
	@BindView(R.id.rv_tab)
	RecyclerView rvTab;
	@BindView(R.id.drawerLayout)
	DrawerLayout drawerLayout;

	@Override
	public int getLayoutId() {
		return R.layout.activity_products;
	}

	@Override
	public int getTitleId() {
		return R.string.memo;
	}

	@Override
	protected void initView() {
		super.initView();

		List<TabBean> mTabList = new ArrayList<>();
		// The second TabBean argument is an icon resource. The third is the type that the click
		// handler checks.
		mTabList.add(new TabBean("综合", 0, 0));
		mTabList.add(new TabBean("上新", 0, 1));
		mTabList.add(new TabBean("价格", R.mipmap.icon_arrow, 2));
		mTabList.add(new TabBean("筛选", R.mipmap.icon_filter, 3));
		TabAdapter adapter = new TabAdapter(mActivity, mTabList);
		rvTab.setAdapter(adapter);
		adapter.setOnItemClickListener(new TabAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int pos, TabBean bean) {
				// 筛选：开关右侧抽屉
				if (bean.type == 3) {
					// Opens the end drawer when it is closed and closes it when it is open, so
					// repeated taps on the filter tab alternate.
					if (!drawerLayout.isDrawerOpen(Gravity.END)) {
						drawerLayout.openDrawer(Gravity.END);
					} else {
						drawerLayout.closeDrawer(Gravity.END);
					}
				} else {
					int preSign = bean.type;
					// The filter tab never becomes the selected position, because only the other
					// types reach this call.
					adapter.setSelectPos(pos);
				}
			}
		});
	}

}
