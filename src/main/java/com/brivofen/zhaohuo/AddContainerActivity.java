/*
 * Screen for entering a new container order: container number, company number, seal code, volume
 * and sort index, plus one of four container types. initView builds the type list and ties the
 * adapter's item clicks to the volume field. The submit button reads every field, maps the
 * adapter's selected position to a ContainerType name, checks the input and posts it through
 * ContainerApi on the IO scheduler behind a progress dialog. A successful save hands the order
 * back to the caller through setResult and closes the screen.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.req.ReqContainerOrder;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.adapter.ContainerTypeAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.enums.ContainerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加集装箱
 * 
 */

public class AddContainerActivity extends TitleBaseActivity {


	/**
	 * Read from the "isPre" intent extra; it picks the button colour and title, sets the adapter's
	 * mode and is copied into the request.
	 */
	private boolean isPre;
	/**
	 * Global preferences, read only after a successful save to stamp the operator's username on
	 * the order.
	 */
	private SharePreferenceUtils prefs;

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_container;
	}

	@Override
	public int getTitleId() {
		return R.string.add_container;
	}

	@Override
	protected void initView() {
		super.initView();

		Intent intent = getIntent();
		if (intent != null)
		{
			// A missing extra leaves this false, so the screen behaves as a normal add.
			isPre = intent.getBooleanExtra("isPre", false);
		}

		prefs = KFTApplication.getInstance().getGlobalPrefs();

		final TextView btn = (TextView) findViewById(R.id.btn);
		btn.setBackgroundResource(isPre ? R.drawable.selector_btn_orange : R.drawable.selector_btn_red);
		mTitle.setText(getString(isPre ? R.string.add_pre_container : R.string.add_container));

		final EditText etContainerNo = (EditText) findViewById(R.id.et_containerNo);
		final EditText etCompanyNo = (EditText) findViewById(R.id.et_companyNo);
		final EditText etSealingCode = (EditText) findViewById(R.id.et_sealingCode);
		final EditText etVolume = (EditText) findViewById(R.id.et_volume);
		final EditText etSort = (EditText) findViewById(R.id.et_sort);

		List<TabBean> tabBeanList = new ArrayList<>();
		// The last argument is the volume text copied into the volume field when the item is
		// clicked. The combined-load entry has an empty one, so picking it clears the field and
		// the user must type a volume.
		tabBeanList.add(new TabBean("小集装箱", R.mipmap.box_xiao, 0, 24 + " CBM", "24"));
		tabBeanList.add(new TabBean("中集装箱", R.mipmap.box_zhong, 0, 54 + " CBM", "54"));
		tabBeanList.add(new TabBean("大集装箱", R.mipmap.box_da, 0, 68 + " CBM", "68"));
		tabBeanList.add(new TabBean("拼柜", R.mipmap.box_pin, 0, "体积设置", ""));

		final ContainerTypeAdapter adapter = new ContainerTypeAdapter(mActivity, tabBeanList);
		adapter.setIsPre(isPre);

		RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
		rv.setAdapter(adapter);
		adapter.setOnItemClickListener(new ContainerTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, TabBean tabBean) {
				etVolume.setText((String)tabBean.obj2);
				etVolume.setSelection(0, etVolume.length());
				etVolume.requestFocus();
			}
		});
		// The volume field starts with the first entry's value, "24".
		etVolume.setText((String)tabBeanList.get(0).obj2);

		etContainerNo.requestFocus();


		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String strVolume = etVolume.getText().toString();
				if (StringUtils.isEmpty(strVolume))
				{
					// An empty field becomes "0", so parsing does not fail on "" and the zero
					// check below rejects it instead.
					strVolume = "0";
				}
				ReqContainerOrder reqContainerOrder = new ReqContainerOrder();
				reqContainerOrder.isPre = isPre;
				reqContainerOrder.containerNo = etContainerNo.getText().toString();
				reqContainerOrder.maxVolume = Double.parseDouble(strVolume);
				reqContainerOrder.companyNo = etCompanyNo.getText().toString();
				reqContainerOrder.sealingCode = etSealingCode.getText().toString();
				// Positions follow the list order above: 1 is medium, 2 is big and 3 is combined.
				// Position 0, or any other value, falls back to SMALL.
				int pos = adapter.getSelectPos();
				String type = ContainerType.SMALL.getName();
				if (pos == 1)
				{
					type = ContainerType.MEDIUM.getName();
				} else if (pos == 2)
				{
					type = ContainerType.BIG.getName();
				} else if (pos == 3)
				{
					type = ContainerType.COMMON.getName();
				}
				reqContainerOrder.type = type;
				String strIndex = etSort.getText().toString();
				// The sort index is set only when that field has text; otherwise the request keeps
				// its default.
				if (!StringUtils.isEmpty(strIndex))
					reqContainerOrder.index = Integer.parseInt(strIndex);

				// Example: a blank volume becomes "0", then 0.0, so a toast is shown and no
				// request is sent.
				if (StringUtils.isEmpty(reqContainerOrder.containerNo) || reqContainerOrder.maxVolume == 0)
				{
					ToastUtil.getInstance().showToast(mActivity, getString(R.string.container_cannot_empty), true);
					return;
				}

				// The subscription is registered with mRxManager, which holds it alongside the
				// screen's other work.
				mRxManager.add(
						ContainerApi.getInstance()
								.saveContainerOrder(reqContainerOrder)
								.compose(RxSchedulers.<ResData<ContainerOrder>>ioTransformer())
								.subscribe(new DialogSubscriber<ResData<ContainerOrder>>(mActivity, getString(R.string.submitting)) {
									@Override
									protected void _onError(String message) {
										// Failures carry only a message, so it is wrapped in an
										// ErrData with the app error code for display.
										ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
									}

									@Override
									protected void _onNext(ResData<ContainerOrder> containerOrderResData, int nextState) {
										// Code 0 is success. The order's operatorUsername is
										// filled from the "username" preference (empty if absent)
										// before the order is returned under "order".
										if (containerOrderResData != null && containerOrderResData.error.code == 0)
										{
											ToastUtil.getInstance().showToast(mActivity, getString(R.string.success));
											ContainerOrder order = containerOrderResData.data;
											order.operatorUsername = prefs.getString("username", "");
											Intent intent = new Intent();
											intent.putExtra("order", order);
											setResult(RESULT_OK, intent);
											terminate(null);
										} else if (containerOrderResData.error.code == 101)
										{
											ToastUtil.getInstance().showToast(mActivity, getString(R.string.container_number_exists), true);
										} else
										{
											ToastUtil.getInstance().showToast(mActivity, containerOrderResData.error);
										}
									}
								})
				);

			}
		});

	}

}
