/*
 * Shows one product's name, price and image above a list fragment of confirmations, and lets the
 * user post a new confirmation with a yes/no vote or a reply to an existing one. initView reads
 * the product and order ids plus display strings from the launching intent, draws the header from
 * the locally stored product, then refreshes it from the backend. The fragment reports totals back
 * through its listener, which fill the two count labels and hide the submit button once
 * confirmed_type is true. Posting goes through a bottom sheet built by showDialogForComment, whose
 * send button calls the backend and refreshes the fragment on success.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.brivofen.api.KftBackendApi;
import com.brivofen.api.data.ConfirmsData;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.Confirm;
import com.brivofen.zhaohuo.fragment.ConfirmsFragment;

/**
 * 预配产品 ： 评论列表
 */
public class ConfirmsActivity extends TitleBaseActivity
{
    /**
     * Header views, assigned by ConfirmsActivity_ViewBinding from the activity's window.
     */
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.tv_cha)
    TextView tvCha;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Created in initView; the send handler calls its onRefresh after a successful post, so it
     * must exist before any sheet is shown.
     */
    private ConfirmsFragment fragment;
    /**
     * Null until found in the local database or fetched; setProductInfo draws nothing while it is
     * null.
     */
    private Product mProduct;
    /**
     * Start as intent extras and are overwritten by the fetched product's title and currencyName.
     */
    private String title;
    /**
     * Set only from the intent; the fetched product never changes it, so no image loads when the
     * extra is missing.
     */
    private String imageUrl;
    private String currencyName;
    /**
     * Default to 0 when the extras are absent; both are copied into every posted Confirm.
     */
    private long productId;
    private long orderId;

    /**
     * Fetches the product in the background and, only when the response code is 0, replaces
     * mProduct, title and currencyName and redraws the header; other codes and errors leave the
     * header as it was.
     */
    private void getProduct(long id, boolean isShowLoading)
    {
        mRxManager.add(KftBackendApi.getInstance().getProduct(id).compose(RxSchedulers.<ResData<Product>>ioTransformer()).
                subscribe(new DialogSubscriber<ResData<Product>>(mActivity)
                {
                    @Override
                    protected void _onError(String message)
                    {
                    }

                    @Override
                    protected void _onNext(ResData<Product> res, int id)
                    {
                        if (res.error.code == 0)
                        {
                            mProduct = res.data;
                            title = mProduct.title;
                            currencyName = mProduct.currencyName;
                            setProductInfo();
                        }
                    }
                }));
    }

    private void setProductInfo()
    {
        // Returning early keeps the header unchanged until a product exists from the database or
        // the network.
        if (mProduct == null)
            return;
        tvName.setText(title);
        // Text is the formatted unitPrice, one space, then currencyName.
        String price = NumericFormat.formatDouble(mProduct.unitPrice) + " " + currencyName;
        tvPrice.setText(price);
        if (!StringUtils.isEmpty(imageUrl))
        {
            // Glide shows the placeholder drawable while loading and also when the load fails.
            Glide.with((Activity) mActivity)
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .into(iv);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_comments;
    }

    @Override
    public int getTitleId()
    {
        return R.string.pre_product_confirm;
    }

    @Override
    protected void initView()
    {
        super.initView();
        Intent intent = getIntent();
        // Without an intent, both ids stay 0 and the three strings stay null.
        if (intent != null)
        {
            productId = intent.getLongExtra("productId", 0);
            orderId = intent.getLongExtra("orderId", 0);
            imageUrl = intent.getStringExtra("imageUrl");
            title = intent.getStringExtra("title");
            currencyName = intent.getStringExtra("currencyName");
        }
        // Local copy first so the header can appear at once; the network fetch below may overwrite
        // it.
        mProduct = DBHelper.getInstance().getProduct(productId);
        setProductInfo();
        getProduct(productId, false);

        fragment = ConfirmsFragment.newInstance(productId, orderId, 0);
        fragment.setListener(new ConfirmsFragment.OnItemClickListener()
        {
            @Override
            public void onComments(ConfirmsData data)
            {
                // A null payload leaves the labels and button as they are; otherwise each count
                // gets a fixed suffix.
                if (data != null)
                {
                    tvZan.setText(NumericFormat.formatDouble(data.totalConfirmedCount) + "人");
                    tvCha.setText(NumericFormat.formatDouble(data.totalNotConfirmedCount) + "人");
                    btnSubmit.setVisibility(data.confirmed_type ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onItemClick(int position, Confirm item)
            {
            }

            // A reply starts from a blank Confirm carrying only parentId, which makes
            // showDialogForComment hide the vote row.
            @Override
            public void onReply(Confirm i)
            {
                Confirm item = new Confirm();
                item.parentId = i.id;
                showDialogForComment(item);
            }
        });
        fragment.setOfflineSupport(true);
        // replace puts the fragment into R.id.container, dropping any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Latest sheet; each showDialogForComment call replaces it, and the send callback dismisses
     * whichever sheet is current when the response arrives.
     */
    private BottomSheetDialog bsd;
    /**
     * Vote for the next post; reset to true on each opening, so a reply is always posted with
     * confirmed true.
     */
    private boolean mVote;

    private void showDialogForComment(final Confirm item)
    {
        View contentView = View.inflate(mActivity, R.layout.bottom_sheet_confirm, null);

        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);

        bsd.setContentView(contentView);
        // Clears the background of the dialog's own sheet container so the inflated layout's
        // background shows instead.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();

        contentView.findViewById(R.id.iv_close).setOnClickListener(v ->
        {
            bsd.dismiss();
        });

        final EditText et = (EditText) contentView.findViewById(R.id.et);

        mVote = true;
        // parentId above 0 means a reply: the vote row is hidden. Otherwise the two vote frames
        // act as a toggle that sets mVote and swaps backgrounds so the chosen frame uses bg_vote0.
        if (item.parentId > 0)
        {
            contentView.findViewById(R.id.ll_vote).setVisibility(View.GONE);
            et.setHint("输入回复");
        } else
        {
            final FrameLayout vote0 = (FrameLayout) contentView.findViewById(R.id.vote0);
            final FrameLayout vote1 = (FrameLayout) contentView.findViewById(R.id.vote1);
            vote0.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mVote = true;
                    vote0.setBackgroundResource(R.drawable.bg_vote0);
                    vote1.setBackgroundResource(R.drawable.bg_vote1);
                }
            });
            vote1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mVote = false;
                    vote0.setBackgroundResource(R.drawable.bg_vote1);
                    vote1.setBackgroundResource(R.drawable.bg_vote0);
                }
            });
        }

        TextView btn = (TextView) contentView.findViewById(R.id.btn);

        // Both callers pass a Confirm without memo, and setText with null leaves the field empty.
        et.setText(item.memo);
        et.requestFocus();

        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Built from the sheet's state at click time, so mVote is read now, not when the
                // sheet opened.
                Confirm confirm = new Confirm();
                confirm.parentId = item.parentId;
                confirm.productId = productId;
                confirm.orderId = orderId;
                confirm.memo = et.getText().toString();
                confirm.confirmed = mVote;

                // An empty memo stops here with a toast whose text depends on whether this is a
                // reply or a comment.
                if (StringUtils.isEmpty(confirm.memo))
                {
                    showToast(item.parentId > 0 ? "请输入回复" : "请输入评论");
                    return;
                }
                mRxManager.add(KftBackendApi.getInstance().createPrePurchaseConfirm(confirm).
                        compose(RxSchedulers.<ResData<Confirm>>ioTransformer()).
                        subscribe(new DialogSubscriber<ResData<Confirm>>(mActivity, getString(R.string.submitting))
                        {
                            @Override
                            protected void _onError(String message)
                            {
                                showToast(new ErrData(KErrorCode.APP_ERR_CODE, message));
                            }

                            @Override
                            protected void _onNext(ResData<Confirm> res, int id)
                            {
                                // Code 0 refreshes the list and closes the sheet; code 1 reports a
                                // duplicate and disables the header submit button with a done
                                // label; any other code toasts the server error.
                                if (res.error.code == 0)
                                {
                                    res.data.createDateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                    fragment.onRefresh();
                                    bsd.dismiss();
                                } else if (res.error.code == 1)
                                {
                                    _onError("不可重复评论");
                                    btnSubmit.setEnabled(false);
                                    btnSubmit.setText("已评论");
                                } else
                                {
                                    showToast(res.error);
                                }
                            }
                        }));
            }
        });
    }


    @Override
    protected void afterViewInit()
    {
        // Opens the sheet with a fresh Confirm, which takes the vote branch as long as its
        // parentId is not above 0.
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogForComment(new Confirm());
            }
        });
    }
}
