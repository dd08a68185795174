/*
 * Shows one product of an order together with a box count summary for it, using a list fragment
 * for the order records. initView reads a serialized product from the intent, fills the header
 * views and builds a request filter from the product's order id and product id. It then adds the
 * fragment and registers a listener; the fragment reports clicked items and loaded statistics back
 * through that listener. The box figures are computed in showData and drawn both as text and on a
 * circular progress bar.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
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
import com.brivofen.zhaohuo.bean.ArrivedProductOrder;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ContainerProduct;
import com.brivofen.zhaohuo.fragment.ContainerProductOrdersFragment;
import com.brivofen.zhaohuo.utils.HtmlHelper;

public class ContainerProductOrdersActivity extends TitleBaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_pro_title)
    TextView tvProTitle;
    @BindView(R.id.tv_productNumber)
    TextView tvProductNumber;
    @BindView(R.id.tv_soId)
    TextView tvSoId;
    @BindView(R.id.tv_boxNumber)
    TextView tvBoxNumber;
    @BindView(R.id.tv_totalNumber)
    TextView tvTotalNumber;
    @BindView(R.id.tv_arrivedBoxNumber)
    TextView tvArrivedBoxNumber;
    @BindView(R.id.tv_arrivedTotalNumber)
    TextView tvArrivedTotalNumber;
    @BindView(R.id.tv_notArrivedBoxNumber)
    TextView tvNotArrivedBoxNumber;
    @BindView(R.id.tv_notArrivedTotalNumber)
    TextView tvNotArrivedTotalNumber;
    @BindView(R.id.rateProgressBar)
    RateTextCircularProgressBar mRateTextCircularProgressBar;

    /**
     * These three ids stay at 0 and the order number stays null when the intent has no "product"
     * extra, and the request is then built with those defaults.
     */
    private long mProductId;
    private long mOrderId;
    private String mOrderNo;
    private ContainerProduct mProduct;

    @Override
    public int getLayoutId() {
        return R.layout.activity_arrived_product_order;
    }

    @Override
    public int getTitleId() {
        return R.string.container_records;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("product")) {
                mProduct = (ContainerProduct) intent.getSerializableExtra("product");
                mOrderId = mProduct.purchaseOrderId;
                mOrderNo = mProduct.orderNo;
                mProductId = mProduct.productId;
            }
        }
        if (mProduct != null) {
            if (mProduct.image != null) {
                loadImage(mProduct.image);
            }
            tvProTitle.setText(mProduct.title);
            tvProductNumber.setText(mProduct.productNumber);
        }
        // The order number row is shown only when a non-empty number came from the product;
        // otherwise it is removed from the layout.
        if (!StringUtils.isEmpty(mOrderNo)) {
            tvSoId.setText(mOrderNo);
            tvSoId.setVisibility(View.VISIBLE);
        } else {
            tvSoId.setVisibility(View.GONE);
        }

        // 创建Fragment
        ReqComment req = new ReqComment();
        req.orderId = mOrderId;
        req.productId = mProductId;
        fragment = ContainerProductOrdersFragment.newInstance();
        fragment.setReqFilter(req);
        // commitAllowingStateLoss lets the fragment be added even if the activity's state was
        // already saved, instead of throwing.
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();

        // The listener is set after the transaction is queued; since the commit is asynchronous,
        // it is normally in place before the fragment delivers data.
        fragment.setListener(new ContainerProductOrdersFragment.OnItemClickListener() {

            @Override
            public void onItemClick(int position, ArrivedProductOrder data) {
                // A tap on a record only shows its order number as a toast.
                ToastUtil.getInstance().showToast(mActivity, data.orderNo, true);
            }

            @Override
            public void showData(ArrivedProductOrdersData ordersData) {
                ArrivedStat data = ordersData.stat;
                tvBoxNumber.setVisibility(View.GONE);
                tvTotalNumber.setVisibility(View.GONE);

                // Boxes already loaded plus boxes returned count as handled, and the boxes still
                // loadable are the counted boxes minus that sum; for example, 10 counted, 6 loaded
                // and 1 returned leaves 3.
                double arrivedTotalNumber = (data.containerBoxNumber + data.returnBoxNumber);
                double notArrivedBoxNumber = data.arrivedBoxNumber - arrivedTotalNumber;
                tvArrivedBoxNumber.setText("点货箱数：" + NumericFormat.formatDouble(data.arrivedBoxNumber) + " PKG");
                tvArrivedTotalNumber.setText("已装箱数：" + NumericFormat.formatDouble(data.containerBoxNumber) + " PKG");
                tvNotArrivedTotalNumber.setText("已退箱数：" + NumericFormat.formatDouble(data.returnBoxNumber) + " PKG");
                // A negative remainder, such as 5 counted against 6 handled giving -1, is passed
                // through HtmlHelper.formatColor and rendered as HTML; zero or positive values are
                // set as plain text.
                if (notArrivedBoxNumber < 0) {
                    tvNotArrivedBoxNumber.setText(Html.fromHtml("可装箱数：" + HtmlHelper.formatColor(NumericFormat.formatDouble(notArrivedBoxNumber)) + " PKG"));
                } else {
                    tvNotArrivedBoxNumber.setText("可装箱数：" + NumericFormat.formatDouble(notArrivedBoxNumber) + " PKG");
                }


                int color = Color.parseColor("#F68B3F");
                // The ring uses "#00B578" once nothing is left to load (remainder zero or below)
                // and "#F68B3F" while boxes remain.
                if (notArrivedBoxNumber <= 0) {
                    color = Color.parseColor("#00B578");
                } else {
                    color = Color.parseColor("#F68B3F");
                }
                // Both values are truncated to int, so 10.5 counted and 6.5 handled become a
                // maximum of 10 and progress of 6.
                mRateTextCircularProgressBar.setMax((int) data.arrivedBoxNumber);
                mRateTextCircularProgressBar.setProgress((int) arrivedTotalNumber);
                mRateTextCircularProgressBar.setTextSize(14);
                mRateTextCircularProgressBar.getCircularProgressBar().setBackgroundColor(Color.parseColor("#DDDDDD"));
                mRateTextCircularProgressBar.getCircularProgressBar().setPrimaryColor(color);
                mRateTextCircularProgressBar.getCircularProgressBar().setCircleWidth(10);


            }

        });
    }

    /**
     * Kept as a field so the listener setup and onDestroy refer to the same fragment instance.
     */
    private ContainerProductOrdersFragment fragment;


    /**
     * Falls back to the placeholder drawable when there is no image or its thumbnail URL is empty;
     * otherwise Glide crops the thumbnail to fill the view and shows the same placeholder while
     * loading and on error.
     */
    private void loadImage(ImageInfo image) {
        if (image == null || StringUtils.isEmpty(image.thumbnailUrl)) {
            ivImage.setImageResource(R.drawable.placeholder);
        } else {
            Glide.with((Activity) mActivity)
                    .load(image.thumbnailUrl)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImage);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the reference before the superclass call leaves the activity holding no
        // fragment once destruction begins.
        fragment = null;
        super.onDestroy();
    }
}
