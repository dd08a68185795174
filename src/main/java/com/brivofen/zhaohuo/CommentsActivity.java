/*
 * Shows one product's header (image, name, price) above a CommentsFragment that lists its
 * comments, and lets the user post a comment with a vote, or reply to an existing comment, through
 * a bottom sheet. initView reads the product fields from the launching Intent and attaches the
 * fragment. It then fills the header from the local DBHelper copy before asking the backend for a
 * fresher one. The fragment reports vote counts back through its listener, which also decides
 * whether btnSubmit is shown. The top-level button and the fragment's reply callback both open
 * showDialogForComment, whose submit posts through KftBackendApi and refreshes the fragment on
 * success.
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
import com.brivofen.api.data.CommentsData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DBHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.CommentInfo;
import com.brivofen.zhaohuo.fragment.CommentsFragment;

public class CommentsActivity extends TitleBaseActivity {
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
     * Created in initView and kept so that a successful submit can call onRefresh to reload the
     * list.
     */
    private CommentsFragment fragment;
    /**
     * Defaults to 0 when the Intent lacks the extra; the fragment, the local lookup and every
     * posted comment use this id.
     */
    private long productId;

    private String title;
    private double price;
    /**
     * Fallback thumbnail, used only when the product record has no image object.
     */
    private String imageUrl;
    /**
     * Starts from the Intent and is overwritten by the backend product's currencyName once it
     * arrives; setProductInfo appends it to the price.
     */
    private String currencyName;
    private Product mProduct;

    @Override
    public int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    public int getTitleId() {
        return R.string.comment;
    }

    @Override
    protected void initView() {
        super.initView();
        mLeft.setOnClickListener(v -> terminate(v));
        mTitle.setText(R.string.comment);
        Intent intent = getIntent();
        if (intent != null) {
            productId = intent.getLongExtra("productId", 0);
            imageUrl = intent.getStringExtra("imageUrl");
            title = intent.getStringExtra("title");
            price = intent.getDoubleExtra("price", 0);
            currencyName = intent.getStringExtra("currencyName");
        }

        fragment = CommentsFragment.newInstance(productId, 0);
        fragment.setListener(new CommentsFragment.OnItemClickListener() {
            @Override
            public void onComments(CommentsData commentsData) {
                // A null payload leaves the counters and the button as they were. When voted is
                // true the top-level button is hidden, so only replies through the fragment stay
                // possible.
                if (commentsData != null) {
                    tvZan.setText(NumericFormat.formatDouble(commentsData.godVote) + "人");
                    tvCha.setText(NumericFormat.formatDouble(commentsData.bedVote) + "人");
                    btnSubmit.setVisibility(commentsData.voted ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onItemClick(int position, CommentInfo commentDto) {

            }

            @Override
            public void onReply(CommentInfo commentDto) {
                // Replies start from a fresh CommentInfo that carries only parentId; a parentId
                // above 0 makes the sheet hide the vote choice and post the text as a reply.
                CommentInfo commentDto2 = new CommentInfo();
                commentDto2.parentId = commentDto.id;
                showDialogForComment(commentDto2);
            }
        });
        fragment.setOfflineSupport(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();


        // The header is filled only when a local copy exists. With no local record the method
        // returns here, so neither setProductInfo nor the backend fetch runs and the header stays
        // empty.
        mProduct = DBHelper.getInstance().getProduct(productId);
        if (mProduct == null) {
            return;
        }
        setProductInfo();
        getProduct(productId);
    }

    /**
     * Refreshes mProduct from the backend. If the reply has a success code but null data, the
     * screen closes. On a non-zero code the local copy is kept. Network errors are shown as a
     * toast wrapped in an ErrData with the app error code.
     */
    private void getProduct(long productId) {
        mRxManager.add(KftBackendApi.getInstance().getProduct(productId)
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<ResData<Product>>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        showToast(new ErrData(KErrorCode.APP_ERR_CODE, message));
                    }

                    @Override
                    protected void _onNext(ResData<Product> res, int duration) {
                        if (res.error.code == 0) {
                            mProduct = res.data;
                            if (mProduct == null) {
                                terminate(null);
                                return;
                            }
                        }

                        // Reached for both success and error codes, so the header is redrawn even
                        // when the server refused, using whatever mProduct holds at that point.
                        if (mProduct != null) {
                            currencyName = mProduct.currencyName;
                            setProductInfo();
                        }
                    }
                }));
    }

    /**
     * Requires mProduct to be non-null; both callers check this first.
     */
    private void setProductInfo() {
        tvName.setText(mProduct.title);
        tvPrice.setText(NumericFormat.formatDouble(mProduct.unitPrice) + " " + currencyName);
        String url;
        // The record's thumbnail wins whenever an image object exists, even if its thumbnailUrl is
        // empty; in that case nothing is loaded and imageUrl is not tried.
        if (mProduct.image != null) {
            url = mProduct.image.thumbnailUrl;
        } else {
            url = imageUrl;
        }
        if (!StringUtils.isEmpty(url)) {
            Glide.with((Activity) mActivity).load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder).into(iv);
        }
    }


    /**
     * Holds the most recently opened sheet. The close button and a successful submit both dismiss
     * whatever this field points to at that moment.
     */
    private BottomSheetDialog bsd;
    /**
     * Vote choice for a top-level comment: true after tapping vote0, false after tapping vote1.
     */
    private boolean mVote;

    private void showDialogForComment(CommentInfo item) {
        View view = View.inflate(mActivity, R.layout.bottom_sheet_comment, null);
        bsd = new BottomSheetDialog(mActivity, R.style.BottomSheetStyle);
        bsd.setContentView(view);
        // Makes the design library's sheet container transparent so the inflated layout's own
        // background shows.
        bsd.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        bsd.show();
        view.findViewById(R.id.iv_close).setOnClickListener(v -> bsd.dismiss());

        EditText et = view.findViewById(R.id.et);
        // Reset on every open, so a new sheet defaults to vote0 even if the previous one chose
        // vote1. Replies also send this default, because their vote row is hidden.
        mVote = true;
        if (item.parentId > 0) {
            view.findViewById(R.id.ll_vote).setVisibility(View.GONE);
            et.setHint("输入回复");
        } else {
            FrameLayout vote0 = view.findViewById(R.id.vote0);
            FrameLayout vote1 = view.findViewById(R.id.vote1);
            vote0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVote = true;
                    vote0.setBackgroundResource(R.drawable.bg_vote0);
                    vote1.setBackgroundResource(R.drawable.bg_vote1);
                }
            });
            vote1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVote = false;
                    vote0.setBackgroundResource(R.drawable.bg_vote1);
                    vote1.setBackgroundResource(R.drawable.bg_vote0);
                }
            });
        }

        TextView view1 = view.findViewById(R.id.btn);

        et.setText(item.memo);
        et.requestFocus();
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentInfo info = new CommentInfo();
                info.productId = productId;
                info.parentId = item.parentId;
                info.memo = et.getText().toString();
                info.vote = mVote;
                // Empty text stops before any request is made; the toast wording depends on
                // whether this is a reply.
                if (StringUtils.isEmpty(info.memo)) {
                    showToast(item.parentId > 0 ? "请输入回复" : "请输入评论");
                    return;
                }
                mRxManager.add(KftBackendApi.getInstance().createProductComment(info)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                showToast(message);
                            }

                            @Override
                            protected void _onNext(Object res, int duration) {
                                // The subscriber is raw, so the response arrives as Object and is
                                // cast here.
                                ResData<CommentInfo> res2 = (ResData<CommentInfo>) res;
                                // Code 0 reloads the fragment list and closes the sheet. Code 1 is
                                // shown as a duplicate comment, and the top-level button is
                                // disabled and relabelled. Any other code shows the server message
                                // and leaves the sheet open for another try.
                                if (res2.error.code == 0) {
                                    res2.data.createDateTime = DateUtil.getCurDateStr("yyyy-MM-dd HH:mm:ss");
                                    fragment.onRefresh();
                                    bsd.dismiss();
                                } else if (res2.error.code == 1) {
                                    _onError("不可重复评论");
                                    btnSubmit.setEnabled(false);
                                    btnSubmit.setText("已评论");
                                } else {
                                    _onError(res2.error.message);
                                }

                            }
                        }));

            }
        });
    }

    @Override
    protected void afterViewInit() {
        // Top-level comments start from an empty CommentInfo with parentId left unset, so the
        // sheet shows the vote row.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogForComment(new CommentInfo());
            }
        });
    }
}
