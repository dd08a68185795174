/*
 * Shows the counting progress of one product across its orders. initView reads an ArrivedInfo from
 * the launching intent, copies its order, product and business ids into a request filter, and adds
 * an ArriveProductOrdersFragment to the container with that filter set. The fragment reports back
 * through its listener: item taps only toast the order number, and showData fills the product
 * header, the box and piece counts and a circular progress ring. The fragment reference is dropped
 * in onDestroy.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.ArrivedProductOrdersData;
import com.brivofen.api.req.ReqComment;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.widget.RateTextCircularProgressBar;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.ArrivedProduct;
import com.brivofen.zhaohuo.bean.ArrivedProductOrder;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.fragment.ArriveProductOrdersFragment;

/**
 * 点货订单
 */
public class ArriveProductOrdersActivity extends TitleBaseActivity {
  /*-------------------Model-------------------- */
  private long mBusinessId, mOrderId, mProductId;
  /**
   * Read only in initView, where its three ids are copied into the long fields above.
   */
  private ArrivedInfo mArrivedInfo;

  /*-------------------UI-------------------- */
  private ArriveProductOrdersFragment fragment;

  @BindView(R.id.tv_pro_title) TextView tvProTitle;
  @BindView(R.id.tv_productNumber) TextView tvProductNumber;
  @BindView(R.id.iv_image) ImageView ivImage;
  @BindView(R.id.rateProgressBar) RateTextCircularProgressBar mRateTextCircularProgressBar;
  @BindView(R.id.tv_boxNumber) TextView tvBoxNumber;//总箱数
  @BindView(R.id.tv_totalNumber) TextView tvTotalNumber;//总件数
  @BindView(R.id.tv_arrivedBoxNumber) TextView tvArrivedBoxNumber;//已点箱数
  @BindView(R.id.tv_arrivedTotalNumber) TextView tvArrivedTotalNumber;//已点件数
  @BindView(R.id.tv_notArrivedBoxNumber) TextView tvNotArrivedBoxNumber;//剩余箱数
  @BindView(R.id.tv_notArrivedTotalNumber) TextView tvNotArrivedTotalNumber;//剩余件数

  /*-------------------implements-------------------- */
  @Override public int getLayoutId() {
    return R.layout.activity_arrived_product_order;
  }

  @Override public int getTitleId() {
    return R.string.arrive_order;
  }

  @Override protected void initView() {
    super.initView();
    Intent mIntent = getIntent();
    // Without the extra the three ids keep their default of 0, and the filter is built with zeros.
    if (mIntent != null && mIntent.hasExtra("arrivedInfo")) {
      mArrivedInfo = (ArrivedInfo) mIntent.getSerializableExtra("arrivedInfo");
      mOrderId = mArrivedInfo.orderId;
      mProductId = mArrivedInfo.productId;
      mBusinessId = mArrivedInfo.businessId;
    }

    //请求筛选条件
    ReqComment reqFilter = new ReqComment();
    reqFilter.orderId = mOrderId;
    reqFilter.productId = mProductId;
    reqFilter.businessId = mBusinessId;

    fragment = ArriveProductOrdersFragment.newInstance();
    // The filter is set before the fragment is added to the container.
    fragment.setReqFilter(reqFilter);
    getSupportFragmentManager().beginTransaction()
        .add(R.id.container, fragment)
        .commitAllowingStateLoss();
    // The transaction commits asynchronously on the main thread, so the listener is set before the
    // fragment is attached.
    fragment.setListener(new ArriveProductOrdersFragment.OnItemClickListener() {
      @Override public void onItemClick(int position, ArrivedProductOrder item) {
        ToastUtil.getInstance().showToast(mActivity, item.orderNo, true);
      }

      @Override public void showData(ArrivedProductOrdersData data) {
        // The product header is optional, but data.stat is read below without a null check.
        if (data.product != null) {
          ArrivedProduct product = data.product;
          if (product.image != null) loadImage(product.image);
          tvProTitle.setText(product.title);
          tvProductNumber.setText(product.productNumber);
        }
        ArrivedStat stat = data.stat;
        // Remaining equals total minus counted: 10 boxes with 4 counted show "剩余箱数:6 PKG". The
        // same rule gives the remaining pieces.
        double notArrivedBoxNumber = stat.boxNumber - stat.arrivedBoxNumber;
        double notArrivedTotalNumber = stat.totalNumber - stat.arrivedTotalNumber;
         tvBoxNumber.setText("总箱数:" + NumericFormat.formatDouble(stat.boxNumber)+" PKG");
         tvTotalNumber.setText("总件数:" + NumericFormat.formatDouble(stat.totalNumber)+" PCS");
         tvArrivedBoxNumber.setText("已点箱数:" + NumericFormat.formatDouble(stat.arrivedBoxNumber)+" PKG");
         tvArrivedTotalNumber.setText("已点件数:" + NumericFormat.formatDouble(stat.arrivedTotalNumber)+" PCS");
        tvNotArrivedBoxNumber.setText("剩余箱数:" + NumericFormat.formatDouble(notArrivedBoxNumber)+" PKG");
         tvNotArrivedTotalNumber.setText("剩余件数:" + NumericFormat.formatDouble(notArrivedTotalNumber)+" PCS");

        // The ring is orange while boxes remain and turns green only when the counted box total
        // exactly equals the box total.
        int primaryColor = Color.parseColor("#F68B3F");
        if(stat.boxNumber == stat.arrivedBoxNumber){
          primaryColor = Color.parseColor("#00B578");
        }
        // Max and progress are cast to int, so 10.0 boxes with 7.5 counted draw as 7 of 10.
        mRateTextCircularProgressBar.setMax((int)stat.boxNumber);
        mRateTextCircularProgressBar.setTextSize(14);
        mRateTextCircularProgressBar.getCircularProgressBar().setBackgroundColor(Color.parseColor("#DDDDDD"));
        mRateTextCircularProgressBar.getCircularProgressBar().setPrimaryColor(primaryColor);
        mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10);
        mRateTextCircularProgressBar.setProgress((int)stat.arrivedBoxNumber);
      }
    });
  }

  @Override protected void onDestroy() {
    fragment = null;
    super.onDestroy();
  }

  /*-------------------function-------------------- */
  private void loadImage(ImageInfo image) {
    // A missing image or an empty thumbnail URL sets the placeholder directly and skips Glide.
    if (image == null || StringUtils.isEmpty(image.thumbnailUrl)) {
      ivImage.setImageResource(R.drawable.placeholder);
      return;
    }
    // Glide is tied to this activity's lifecycle. The same placeholder shows while loading and on
    // failure, and DiskCacheStrategy.ALL caches both the source image and the center-cropped
    // result.
    Glide.with((Activity) mActivity).load(image.thumbnailUrl).centerCrop().placeholder(R.drawable.placeholder).error(R.drawable.placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
  }
}
