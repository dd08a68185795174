/*
 * Shows a read-only card for one product whose id comes from the launching intent. initView checks
 * the id and calls getProduct. getProduct runs a single Rx map step that requests the product,
 * parses its image and extras JSON, and builds the two attribute lists. The step's subscriber then
 * binds the product number, thumbnails, colors and both attribute lists to their views. Tapping a
 * thumbnail passes the strip's images to showPreview, which opens the image picker's preview
 * screen. mProduct is shared by the map step, the subscriber and showPreview.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.adapter.ColorAdapter2;
import com.brivofen.zhaohuo.adapter.ProAttrAdapter2;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ProAttr;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class ProductCardActivity extends TitleBaseActivity {
	@BindView(R.id.tv_productNumber)
	TextView tvProductNumber;
	@BindView(R.id.rv_thumb)
	RecyclerView rvThumb;
	@BindView(R.id.rv_base)
	RecyclerView rvBase;
	@BindView(R.id.rv_extend)
	RecyclerView rvExtend;
	@BindView(R.id.rv_colors)
	RecyclerView rvColors;

	/**
	 * Read from the intent's "id" extra. A value of zero or below makes initView end the screen
	 * before any request is made.
	 */
	private long mProductId;
	/**
	 * URLs taken from product.images, or from the single product.image when that list is empty.
	 */
	private List<String> imageUrls;
	/**
	 * Seven fixed label/value rows built from product fields. The numeric rows carry a unit
	 * string.
	 */
	private List<ProAttr> mAttrs1;
	/**
	 * One row per entry of the product's extras map, in the map's iteration order. It stays empty
	 * when there are no extras.
	 */
	private List<ProAttr> mAttrs2;

	/**
	 * Assigned by the request's success handler only when the response error code is 0. Null here
	 * is treated as "product does not exist".
	 */
	private Product mProduct;

	private void getProduct(final long sid) {

		// Observable.just emits one placeholder item so that the loading-dialog subscriber wraps
		// the request and the parsing. The map returns null on both paths, so the emitted value is
		// never used.
		mRxManager.add(Observable.just("product").map(new Func1<String, Object>() {
			@Override
			public Object call(String s) {
				// A response with a non-zero error code, or an error, leaves mProduct unchanged.
				KftBackendApi.getInstance().getProduct(sid).subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
					@Override
					protected void _onError(String message) {

					}

					@Override
					protected void _onNext(ResData<Product> resData, int flag) {
						if (resData.error.code == 0) {
							mProduct = resData.data;
						}
					}
				});
				Product product = mProduct;
				// 产品不存在时交给 _onNext 处理
				if (product == null) {
					return null;
				}
				// A non-empty imagesJson replaces product.images with the parsed list, so the JSON
				// wins over any list already on the product.
				if (!StringUtils.isEmpty(product.imagesJson)) {
					product.images = Json2Bean.getList(product.imagesJson, ImageInfo.class);
				}
				// The images list takes priority. When it is empty, the single image is used, and
				// with neither, imgs stays empty. Example: images empty and image set gives
				// imageUrls of size 1.
				List<ImageInfo> imgs = new ArrayList<>();
				if (!ListUtils.isEmpty(product.images)) {
					imgs = product.images;
				} else if (product.image != null) {
					imgs.add(product.image);
				}
				imageUrls = new ArrayList<>();
				for (ImageInfo imageInfo : imgs) {
					imageUrls.add(imageInfo.url);
				}

				mAttrs1 = new ArrayList<>();
				mAttrs1.add(new ProAttr("品名", product.title));
				mAttrs1.add(new ProAttr("条形码", product.barcode));
				mAttrs1.add(new ProAttr("供货商", product.supplierName));
				// formatDouble renders the number, and the third argument is the unit shown with
				// it.
				mAttrs1.add(new ProAttr("装箱数", NumericFormat.formatDouble(product.packingBox), "PCS"));
				mAttrs1.add(new ProAttr("中包数", NumericFormat.formatDouble(product.packingBag), "CTN/PCS"));
				mAttrs1.add(new ProAttr("每箱体积", NumericFormat.formatDouble(product.boxVolume), "CBM"));
				mAttrs1.add(new ProAttr("每箱重量", NumericFormat.formatDouble(product.boxWeight), "KG"));

				mAttrs2 = new ArrayList<>();
				// A non-empty extras map is used as is. extrasJson is parsed only when the map is
				// null or empty, and the parsed map is stored back on the product.
				if (product.extras != null && product.extras.size() > 0) {
					for (Map.Entry<String, String> entry : product.extras.entrySet()) {
						mAttrs2.add(new ProAttr(entry.getKey(), entry.getValue()));
					}
				} else if (!StringUtils.isEmpty(product.extrasJson)) {
					product.extras = Json2Bean.getMap(product.extrasJson, String.class);
					for (Map.Entry<String, String> entry : product.extras.entrySet()) {
						mAttrs2.add(new ProAttr(entry.getKey(), entry.getValue()));
					}
				}

				return null;
			}
		}).compose(RxSchedulers.<Object>ioTransformer()).subscribe(new DialogSubscriber<Object>(mActivity, getString(R.string.loading)) {
			@Override
			protected void _onError(String message) {
				// Errors from the outer chain are shown as a toast with APP_ERR_CODE and the
				// failure message.
				ToastUtil.getInstance().showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
			}

			@Override
			protected void _onNext(Object o, int flag) {
				// When no product was stored, the screen shows a not-exist toast and closes
				// without touching any view.
				if (mProduct == null) {
					showToast(getString(R.string.product_not_exist));
					terminate(null);
					return;
				}

				tvProductNumber.setText("货号：" + mProduct.productNumber);

				// 缩略图展示
				if (!ListUtils.isEmpty(mProduct.images)) {
					// Reached only when product.images is non-empty. A product with just the
					// single image field hides this strip, even though imageUrls holds its URL.
					SimpleImagesAdapter adapter = new SimpleImagesAdapter(mActivity, R.layout.item_image_simple3);
					rvThumb.setAdapter(adapter);
					adapter.setData(mProduct.images);
					adapter.setListener(new SimpleImagesAdapter.OnItemClickListener() {
						@Override
						public void onItemClick(int pos, ImageInfo item) {
							// Passes the adapter's own data, so pos indexes the same list the
							// strip displays.
							showPreview(pos, adapter.getData());
						}
					});
					rvThumb.setVisibility(View.VISIBLE);
				} else {
					rvThumb.setVisibility(View.GONE);
				}

				// The color strip is shown only for a non-empty colors list and is hidden
				// otherwise.
				if (!ListUtils.isEmpty(mProduct.colors)) {
					ColorAdapter2 colorAdapter2 = new ColorAdapter2(mActivity);
					rvColors.setAdapter(colorAdapter2);
					colorAdapter2.setData(mProduct.colors);
					rvColors.setVisibility(View.VISIBLE);
				} else {
					rvColors.setVisibility(View.GONE);
				}

				// 基本属性信息列表
				ProAttrAdapter2 adapter2 = new ProAttrAdapter2(mActivity);
				// Both attribute lists always get an adapter, even when mAttrs2 is empty.
				adapter2.setData(mAttrs1);
				rvBase.setAdapter(adapter2);
				// sku扩展属性展示
				ProAttrAdapter2 adapterExtra = new ProAttrAdapter2(mActivity);
				adapterExtra.setData(mAttrs2);
				rvExtend.setAdapter(adapterExtra);

			}
		}));
	}

	/**
	 * 图片预览
	 * @param pos 点击的缩略图的位置
	 */
	private void showPreview(int pos, List<ImageInfo> imageInfos) {
		try {
			// Each ImageInfo url becomes the path of an ImageItem, the type the picker's preview
			// screen takes.
			ArrayList<ImageItem> imageItems = new ArrayList<>();
			for (int i = 0; i < imageInfos.size(); i++) {
				ImageItem item = new ImageItem();
				item.path = imageInfos.get(i).url;
				imageItems.add(item);
			}
			// An empty image list shows a no-data toast instead of opening an empty preview.
			if (ListUtils.isEmpty(imageItems)) {
				ToastUtil.getInstance().showToast(mActivity, com.brivofen.zhaohuo.R.string.no_data);
				return;
			}

			// The extras give the preview its images, its start position, a hidden delete button,
			// and the product number as extra title text.
			Intent intentPreview = new Intent(mActivity, ImagePreviewDelActivity.class);
			intentPreview.putExtra("extra_image_items", imageItems);
			intentPreview.putExtra("selected_image_position", pos);
			intentPreview.putExtra("extra_from_items", true);
			intentPreview.putExtra("extra_show_btn_del", false);
			intentPreview.putExtra("extra_show_append_title", mProduct.productNumber);

			startActivityForResult(intentPreview, 1);
		} catch (Exception e) {

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_product_card;
	}

	@Override
	public int getTitleId() {
		return R.string.anchor_card;
	}

	@Override
	protected void initView() {
		super.initView();
		mLeft.setImageResource(R.mipmap.icon_nav_close);

		Intent intent = getIntent();
		if (intent != null) {
			// A missing intent or missing extra leaves the id at 0, which the check below rejects.
			mProductId = intent.getLongExtra("id", 0);
		}

		if (mProductId <= 0) {
			showToast("非标准地址");
			terminate(null);
			return;
		}

		getProduct(mProductId);
	}
}
