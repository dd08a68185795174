/*
 * Lets the user pick a target system (a Website) from a searchable list, then pushes every
 * selected container order to that system. It either creates ocean shipping orders (type 0) or
 * purchase orders (any other type). The chosen Website comes from WebsitesFragment. The order ids
 * come from the application-wide SELECT_CONTAINER_ORDER_IDS set. Each order is sent inside an
 * RxJava map step, which walks the ids one by one and stores each outcome in shared fields.
 * Runnables posted with runOnUiThread copy those fields into a MyStepDialog2 progress dialog.
 * Dismissing that dialog stops the loop and unsubscribes.
 */
package com.brivofen.zhaohuo;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.bean.Website;
import com.brivofen.api.data.GenerateData;
import com.brivofen.api.req.ReqWebsite;
import com.brivofen.core.BaseFragment;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.widget.ClearEditText;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.util.EditorActionListener;
import com.brivofen.zhaohuo.adapter.ContainerOrderAdapter;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.OceanShipping;
import com.brivofen.zhaohuo.bean.PurchaseOrder;
import com.brivofen.zhaohuo.dialog.MyStepDialog2;
import com.brivofen.zhaohuo.fragment.WebsitesFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * The flow is chosen by the "type" extra, and the same screen serves both flows. Results go back
 * to the caller through setResult.
 */
public class WebsiteActivity extends TitleBaseActivity {

    /**
     * Shows the list of systems; the confirm button asks it for the current selection.
     */
    private WebsitesFragment websitesFragment;
    @BindView(R.id.et_search)
    ClearEditText et;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    /**
     * HTML summary passed in through the "sum" extra and rendered with Html.fromHtml.
     */
    private String strSum;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Created only when the application holds selected container order data; otherwise the
     * RecyclerView gets no adapter.
     */
    private ContainerOrderAdapter mAdapter;
    private int mCustoms;
    private int mFull;
    @BindView(R.id.btn_confirm)
    TextView btn;
    /**
     * 0 means generate ocean shipping orders; any other value means purchase orders, and 1 also
     * switches the button to the orange style.
     */
    private int mType;
    /**
     * Subscription of the running upload, kept so the dialog's dismiss listener can cancel it.
     */
    private Subscription mSubscri;
    private boolean isPurchaseOrder;
    /**
     * Number of selected items from the "count" extra; it only decides whether the summary line is
     * visible.
     */
    private int count;
    private double totalVolume;
    /**
     * Progress dialog recreated on each confirm click; the progress runnables and the final
     * success handler read it.
     */
    MyStepDialog2 mLoadingDialog;
    /**
     * Set by the dialog's dismiss listener and checked at the top of each loop pass, so the loop
     * stops before the next container order.
     */
    boolean mStopUpload;
    /**
     * Becomes true only when the processed count reaches the size of the id set, which is the
     * condition for the success toast and auto-close.
     */
    boolean mCompleted;
    /**
     * Ids of orders generated in the first step, each followed by "、", for example "A1、B2、".
     */
    String mPoIdsGenerated = "";
    /**
     * Ids returned by the commit step, in the same "、"-separated form, shown before the generated
     * ids.
     */
    String mPoIds = "";
    /**
     * One line per failed container order with its id, error code and, when present, the message
     * after "|".
     */
    String mErrorMsg = "";
    /**
     * Outcome of the most recent request, written by the subscriber callbacks and read by the loop
     * right after each subscribe call.
     */
    public ErrData mErrorData;
    /**
     * Reset to null before each request, so a value left from the previous container order cannot
     * pass as a success.
     */
    GenerateData mGenerateData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_website;
    }

    @Override
    public int getTitleId() {
        return R.string.arrive;
    }

    @Override
    protected void initView() {
        super.initView();
        // Defaults apply only when there is no intent at all; with an intent, each value comes
        // from its extra, with 0 for the missing numbers.
        Intent intent = getIntent();
        String title = "生成海运单";
        String msg = "";
        if (intent != null) {
            title = intent.getStringExtra("title");
            msg = intent.getStringExtra("msg");
            strSum = intent.getStringExtra("sum");
            count = intent.getIntExtra("count", 0);
            totalVolume = intent.getDoubleExtra("totalVolume", 0);
            mType = intent.getIntExtra("type", 0);
        }
        mTitle.setText(title);
        tvMsg.setText(msg);
        tvMsg.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_right).setVisibility(View.GONE);

        // Must follow the extras read, since strSum is only set there.
        tvSum.setText(Html.fromHtml(strSum));
        // Hidden when "count" is 0 or missing, so an empty summary takes no space.
        tvSum.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        //站点列表展示
        websitesFragment = WebsitesFragment.newInstance();
        websitesFragment.setType(mType);
        //item点击事件回调
        websitesFragment.setListener(new WebsitesFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Website website) {
                // Picking a row returns that Website to the caller at once and closes the screen,
                // without generating anything.
                Intent intent = new Intent();
                intent.putExtra("website", website);
                setResult(RESULT_OK, intent);
                terminate(null);
            }
        });
        // Placed into R.id.container; the fragment's type is set before this so its first load
        // uses it.
        replaceFragment(websitesFragment);

        et.setHint("系统名/域名");
        et.setOnEditorActionListener(new EditorActionListener() {
            @Override
            protected void handleAction(String value) {
                // The IME action sets the search word, then refreshes the list so it reloads with
                // the new filter.
                websitesFragment.setSearchWord(value);
                websitesFragment.onRefresh();
            }
        });

        // Type 1 gets the orange style; every other type, including the default 0, gets blue.
        btn.setBackgroundResource(mType == 1 ? R.drawable.selector_orange_radius : R.drawable.selector_blue_radius);
        btn.setText(title);
        //选择系统后，按类型生成海运单或入库单
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the fragment at click time; with nothing selected a
                // toast is shown and no upload starts.
                Website website = websitesFragment.getWebsite();
                if (website == null) {
                    showToast("请选导入的系统");
                    return;
                }
                // Only type 0 takes the ocean shipping flow; every other value goes to purchase
                // orders.
                if (mType == 0) {
                    genOceanShipping(website);
                } else {
                    genPurchaseOrders(website);
                }
            }
        });

        //选中的装箱单数据展示
        if (!ListUtils.isEmpty(KFTApplication.getInstance().SELECT_CONTAINER_ORDER_DATA)) {
            // Shows the selected container orders from the shared application list; the upload
            // itself uses the separate id set.
            mAdapter = new ContainerOrderAdapter(mActivity);
            mAdapter.setData(KFTApplication.getInstance().SELECT_CONTAINER_ORDER_DATA);
            rv.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here also fires the dialog's dismiss listener, which raises mStopUpload and
        // unsubscribes, so the loop does not keep touching this Activity after it is destroyed.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        super.onDestroy();
    }

    private void replaceFragment(BaseFragment fragment) {
        // Replaces whatever is in R.id.container, so calling it again swaps the fragment and does
        // not stack a second one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * For each container order, first asks the server to generate an ocean shipping order. Only if
     * that succeeds does it commit the order with the same request. Progress advances once per
     * order either way.
     */
    private void genOceanShipping(Website website) {
        // A new dialog is built on every call, so any earlier dialog object is dropped from this
        // field.
        mLoadingDialog = new MyStepDialog2(mActivity, getString(R.string.uploading), false, true);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        //停止按钮
        mLoadingDialog.setStopText(getString(R.string.cancel));
        mLoadingDialog.setTitleText("正在生成销售系统的海运单");
        // The dismiss listener stops the upload: the loop sees mStopUpload on its next pass, and
        // unsubscribing drops the final success callback.
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mStopUpload = true;
                if (mSubscri != null && !mSubscri.isUnsubscribed()) {
                    mSubscri.unsubscribe();
                }
                mSubscri = null;
            }
        });
        // Clears the flags and message buffers from any earlier run before the new upload starts.
        mCompleted = false;
        mStopUpload = false;
        mPoIdsGenerated = "";
        mPoIds = "";
        mErrorMsg = "";

        // The whole loop runs inside map, on the thread chosen by RxSchedulers.ioTransformer. Each
        // UI change is therefore posted with runOnUiThread.
        mSubscri = Observable.just(website)
                .map(new Func1<Website, List<GenerateData>>() {
                    @Override
                    public List<GenerateData> call(Website website) {
                        ContainerApi containerApi = ContainerApi.getInstance();
                        // Selects the system on the server before any order is sent; its result
                        // and errors are ignored by the empty callbacks.
                        containerApi.selectWebsite(website.id).subscribe(new DialogSubscriber(mActivity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object o, int login) {

                            }
                        });

                        // Collects the GenerateData of each successful generate step; this list is
                        // what the final subscriber receives.
                        List<GenerateData> datas = new ArrayList<>();
                        Set<Integer> containerOrderIds = KFTApplication.getInstance().SELECT_CONTAINER_ORDER_IDS;
                        // With no selected ids the list comes back empty, mCompleted stays false,
                        // and the dialog stays open with no progress.
                        if (containerOrderIds.size() <= 0) {
                            return datas;
                        }
                        int size = containerOrderIds.size();
                        // Sets the progress maximum and shows "0/size" before the first request,
                        // so the dialog shows the total from the start.
                        runOnUiThread(() -> {
                            mLoadingDialog.setMax(size);
                            mLoadingDialog.setPressText(String.format("已上传(%s/%s)", "" + 0, "" + size));
                        });

                        int index = 0;
                        for (int containerOrderId : containerOrderIds) {
                            // Checked once per id, so a cancel takes effect between requests, not
                            // in the middle of one.
                            if (mStopUpload) {
                                break;
                            }

                            final ReqWebsite reqWebsite = new ReqWebsite();
                            reqWebsite.containerOrderId = containerOrderId;
                            reqWebsite.syncSupplier = false;
                            reqWebsite.page = 1;

                            // Cleared so that the check below sees a non-null value only when this
                            // order's generate call succeeded.
                            mGenerateData = null;
                            // The callbacks store their outcome in mErrorData and mGenerateData.
                            // The check that follows reads those fields, so it relies on the
                            // callback having run by the time subscribe returns.
                            containerApi.generateOceanShipping(reqWebsite).subscribe(new DialogSubscriber<ResData<GenerateData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                }

                                @Override
                                protected void _onNext(ResData<GenerateData> response, int login) {
                                    mErrorData = response.error;
                                    if (response != null && response.error.code == 0) {
                                        mGenerateData = response.data;
                                        datas.add(response.data);
                                    }
                                }
                            });

                            // Success needs both a zero error code and data from this call; only
                            // then is the first returned shipping id recorded and the commit made.
                            if (mErrorData.code == 0 && mGenerateData != null) {
                                List<OceanShipping> oceanShippings = mGenerateData.oceanShippings;
                                if (!ListUtils.isEmpty(oceanShippings)) {
                                    mPoIdsGenerated = mPoIdsGenerated + oceanShippings.get(0).shippingId + "、";
                                }
                            } else {
                            // On a failed generate, an error line is added, progress still
                            // advances, and continue skips the commit for this id.
                            mErrorMsg = mErrorMsg + "\n提交装箱单id:" + containerOrderId + " code=" + mErrorData.code;
                                if (!StringUtils.isEmpty(mErrorData.message)) {
                                    mErrorMsg = mErrorMsg + "|" + mErrorData.message;
                                }
                                index++;
                                final int finalIndex = index;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int per = 0;
                                        if (finalIndex > 0) {
                                            // The percent is the processed count over the total,
                                            // times 100, passed through NumericFormat.formatDigit
                                            // with 0 digits. For example, the 2nd of 4 orders
                                            // gives 2/4*100 = 50, shown as "50%".
                                            per = (int) NumericFormat.formatDigit(finalIndex / ((double) size) * 100, 0);
                                        }
                                        mLoadingDialog.setPercentage(per + "%");
                                        mLoadingDialog.setProgress(finalIndex);
                                        mLoadingDialog.setPressText(String.format("已上传(%s/%s)", "" + finalIndex, "" + size));
                                        // The dialog message is rebuilt from all three buffers on
                                        // each update: committed ids, then generated ids, then
                                        // error lines.
                                        String msgAll = mPoIds + mPoIdsGenerated + mErrorMsg;
                                        mLoadingDialog.setMsg(msgAll);

                                        // Completion is reached only when the processed count
                                        // equals the size of the set. A run stopped early never
                                        // sets mCompleted.
                                        if (finalIndex == size) {
                                            mCompleted = true;
                                            mLoadingDialog.complete();
                                        }

                                    }
                                });
                                // Skips the commit and the second progress update below, so each
                                // id advances the count exactly once.
                                continue;
                            }


                            // Commits with the same request object. A success adds the first
                            // shipping id from the response to mPoIds; a failure replaces
                            // mErrorData.
                            containerApi.commitOceanShipping(reqWebsite).subscribe(new DialogSubscriber<ResData<GenerateData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                    mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                }

                                @Override
                                protected void _onNext(ResData<GenerateData> data, int login) {
                                    mErrorData = data.error;
                                    if (data != null && data.error.code == 0) {
                                        mGenerateData = data.data;
                                        List<OceanShipping> oceanShippings = mGenerateData.oceanShippings;
                                        if (!ListUtils.isEmpty(oceanShippings)) {
                                            mPoIds = mPoIds + oceanShippings.get(0).shippingId + "、";
                                        }
                                    }
                                }
                            });

                            // A failed commit still counts as processed: it adds an error line but
                            // does not stop the loop.
                            if (mErrorData.code != 0) {
                                mErrorMsg = mErrorMsg + "\n提交装箱单id:" + containerOrderId + " code=" + mErrorData.code;
                                if (!StringUtils.isEmpty(mErrorData.message)) {
                                    mErrorMsg = mErrorMsg + "|" + mErrorData.message;
                                }
                            }

                            // Counts the order as processed whether the commit succeeded or not,
                            // so the bar reaches the total even when some orders fail.
                            index++;
                            final int finalIndex = index;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int per = 0;
                                    if (finalIndex > 0) {
                                        per = (int) NumericFormat.formatDigit(finalIndex / ((double) size) * 100, 0);
                                    }
                                    mLoadingDialog.setPercentage(per + "%");
                                    mLoadingDialog.setProgress(finalIndex);
                                    mLoadingDialog.setPressText(String.format("已上传(%s/%s)", "" + finalIndex, "" + size));
                                    String msgAll = mPoIds + mPoIdsGenerated + mErrorMsg;
                                    mLoadingDialog.setMsg(msgAll);

                                    if (finalIndex == size) {
                                        mCompleted = true;
                                        mLoadingDialog.complete();
                                    }

                                }
                            });

                        }
                        // This list holds only orders whose generate step succeeded, and the final
                        // subscriber does not inspect it.
                        return datas;
                    }

                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<List<GenerateData>>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        
                    }

                    @Override
                    protected void _onNext(List<GenerateData> data, int login) {
                        // Acts only when every id was processed and the dialog still exists. After
                        // 2000 ms it dismisses the dialog, which also fires the stop listener,
                        // returns RESULT_OK and closes the screen.
                        if (mCompleted && mLoadingDialog != null) {
                            //保存成功
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingDialog.complete();
                                    mLoadingDialog.dismiss();
                                    setResult(RESULT_OK);
                                    terminate(null);
                                }
                            }, 2000);
                        }
                    }
                });

    }

    /**
     * Mirrors genOceanShipping for purchase orders: it fetches purchase details for each container
     * order and commits only when the fetch succeeds. Unlike the shipping flow, each id has a
     * single progress update after both steps.
     */
    private void genPurchaseOrders(Website website) {
        mLoadingDialog = new MyStepDialog2(mActivity, getString(R.string.uploading), false, true);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        //停止按钮
        mLoadingDialog.setStopText(getString(R.string.cancel));
        mLoadingDialog.setTitleText("正在生成销售系统的入库单");
        mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mStopUpload = true;
                if (mSubscri != null && !mSubscri.isUnsubscribed()) {
                    mSubscri.unsubscribe();
                }
                mSubscri = null;
            }
        });
        mStopUpload = false;
        mCompleted = false;
        mPoIdsGenerated = "";
        mPoIds = "";
        mErrorMsg = "";

        mSubscri = Observable.just(website)
                .map(new Func1<Website, List<GenerateData>>() {
                    @Override
                    public List<GenerateData> call(Website website) {
                        // Starts with an error value, so if the detail callback never writes
                        // mErrorData the first check treats that id as failed.
                        mErrorData = new ErrData(KErrorCode.APP_ERR_CODE);
                        ContainerApi containerApi = ContainerApi.getInstance();
                        containerApi.selectWebsite(website.id).subscribe(new DialogSubscriber(mActivity) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(Object o, int login) {

                            }
                        });
                        List<GenerateData> datas = new ArrayList<>();
                        Set<Integer> containerOrderIds = KFTApplication.getInstance().SELECT_CONTAINER_ORDER_IDS;
                        if (containerOrderIds.size() <= 0) {
                            return datas;
                        }

                        int size = containerOrderIds.size();
                        runOnUiThread(() -> {
                            mLoadingDialog.setMax(size);
                            mLoadingDialog.setPressText(String.format("已上传(%s/%s)", "" + 0, "" + size));
                        });
                        int index = 0;
                        for (int containerOrderId : containerOrderIds) {
                            if (mStopUpload) {
                                break;
                            }
                            final ReqWebsite reqWebsite = new ReqWebsite();
                            reqWebsite.containerOrderId = containerOrderId;
                            reqWebsite.syncSupplier = false;
                            reqWebsite.page = 1;

                            // Cleared per id so that only this id's detail response can count as
                            // success.
                            mGenerateData = null;
                            //获得入库单详情信息
                            containerApi.getPurchaseDetails(reqWebsite).subscribe(new DialogSubscriber<ResData<GenerateData>>(mActivity) {
                                @Override
                                protected void _onError(String message) {
                                mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                }

                                @Override
                                protected void _onNext(ResData<GenerateData> response, int login) {
                                    mErrorData = response.error;
                                    if (response != null && response.error.code == 0) {
                                        mGenerateData = response.data;
                                        datas.add(response.data);
                                    }
                                }
                            });

                            // The purchase id is recorded from the detail response before the
                            // commit runs, so it appears among the generated ids even if the
                            // commit then fails.
                            if (mErrorData.code == 0 && mGenerateData != null) {//获取成功后提交入库单
                                List<PurchaseOrder> purchaseOrders = mGenerateData.purchaseOrders;
                                mPoIdsGenerated = mPoIdsGenerated + purchaseOrders.get(0).poId + "、";
                                // The commit reuses the same request; a successful response adds
                                // the first purchase id from the commit data to mPoIds.
                                containerApi.commitPurchase(reqWebsite).subscribe(new DialogSubscriber<ResData<GenerateData>>(mActivity) {
                                    @Override
                                    protected void _onError(String message) {
                                        mErrorData = new ErrData(KErrorCode.APP_ERR_CODE, message);
                                    }

                                    @Override
                                    protected void _onNext(ResData<GenerateData> data, int login) {
                                        mErrorData = data.error;
                                        if (data != null && data.error.code == 0) {
                                            mGenerateData = data.data;
                                            List<PurchaseOrder> purchaseOrders = mGenerateData.purchaseOrders;
                                            if (!ListUtils.isEmpty(purchaseOrders)) {
                                                mPoIds = mPoIds + purchaseOrders.get(0).poId + "、";
                                            }
                                        }
                                    }
                                });
                                if (mErrorData.code != 0) {
                                    mErrorMsg = mErrorMsg + "\n提交装箱单id:" + containerOrderId + " code=" + mErrorData.code;
                                    if (!StringUtils.isEmpty(mErrorData.message)) {
                                        mErrorMsg = mErrorMsg + "|" + mErrorData.message;
                                    }
                                }
                            } else {
                                // Failed detail fetches are labelled without the "提交" prefix that
                                // commit failures get, so the two kinds of error can be told apart
                                // in the dialog.
                                mErrorMsg = mErrorMsg + "\n装箱单id:" + containerOrderId + " code=" + mErrorData.code;
                                if (!StringUtils.isEmpty(mErrorData.message)) {
                                    mErrorMsg = mErrorMsg + "|" + mErrorData.message;
                                }
                            }

                            // One increment per id, on both the success and failure paths. With 3
                            // ids, the third pass gives finalIndex 3, which equals size and
                            // completes the dialog.
                            index++;
                            final int finalIndex = index;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int per = 0;
                                    if (finalIndex > 0) {
                                        per = (int) NumericFormat.formatDigit(finalIndex / ((double) size) * 100, 0);
                                    }
                                    mLoadingDialog.setPercentage(per + "%");
                                    mLoadingDialog.setProgress(finalIndex);
                                    mLoadingDialog.setPressText(String.format("已上传(%s/%s)", "" + finalIndex, "" + size));
                                    String msgAll = mPoIds + mPoIdsGenerated + mErrorMsg;
                                    mLoadingDialog.setMsg(msgAll);

                                    // Same completion rule as the shipping flow: only a run that
                                    // reaches the last id sets mCompleted.
                                    if (finalIndex == size) {
                                        mCompleted = true;
                                        mLoadingDialog.complete();
                                    }

                                }
                            });

                        }

                        // Holds the detail responses of the ids whose fetch succeeded.
                        return datas;
                    }
                })
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber<List<GenerateData>>(mActivity) {
                    @Override
                    protected void _onError(String message) {
                        
                    }

                    @Override
                    protected void _onNext(List<GenerateData> data, int login) {
                        // Same delayed close as the shipping flow: the toast first, then after
                        // 2000 ms the dialog is dismissed, RESULT_OK is set and the Activity
                        // closes.
                        if (mCompleted && mLoadingDialog != null) {
                            //保存成功
                            ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.save_success));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadingDialog.complete();
                                    mLoadingDialog.dismiss();
                                    setResult(RESULT_OK);
                                    terminate(null);
                                }
                            }, 2000);
                        }
                    }
                });

    }
}
