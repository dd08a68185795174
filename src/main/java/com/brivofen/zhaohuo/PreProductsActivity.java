/*
 * Lists products for pre-loading into a container, filtered by arrival tab, search text, dates,
 * suppliers and areas, and shows the chosen container's fill level. The chosen container is kept
 * in shared preferences (id, number, JSON copy) and in mContainerId: loadContainerOrder refreshes
 * it from the server, the picker screen's result replaces it, and resetCurContainer redraws the
 * header from the stored JSON. search builds a ReqArrived filter and passes it to a single
 * PreContainerProductsFragment, creating and attaching it on the first call. Checking a product
 * opens the SKU screen, and its OK result reloads both the list and the container.
 */
package com.brivofen.zhaohuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.ContainerApi;
import com.brivofen.api.data.ContainerOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.UIHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KErrorCode;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.adapter.TabAdapter;
import com.brivofen.zhaohuo.bean.ArrivedInfo;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.bean.ContainerProduct;
import com.brivofen.zhaohuo.bean.TabBean;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.fragment.PreContainerProductsFragment;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 入柜商品搜索
 */

public class PreProductsActivity extends BaseFilterActivity implements View.OnClickListener {

  @BindView(R.id.btn_add) RelativeLayout btnAdd;
  @BindView(R.id.tv_containerNo) TextView tvContainerNo;
  @BindView(R.id.progressBar) ProgressBar progressBar;
  @BindView(R.id.tv_max) TextView tvMax;
  @BindView(R.id.tv_totalVolume) TextView tvTotalVolume;
  @BindView(R.id.tv_status) TextView tvStatus;
  @BindView(R.id.tv_noSelect) TextView tvNoSelect;
  @BindView(R.id.iv_dian) ImageView ivDian;
  @BindView(R.id.rl2) RelativeLayout rl2;
  @BindView(R.id.rv_tab) RecyclerView rvTab;
  @BindView(R.id.iv_show) ImageView ivShow;
  @BindView(R.id.iv_search) ImageView ivSearch;
  @BindView(R.id.et_search1) EditText etSearch1;
  @BindView(R.id.ll_containerOrders) LinearLayout llContainerOrders;
  @BindView(R.id.tv_sum) TextView tvSum;
  @BindView(R.id.tv_select) LinearLayout tvSelect;
  @BindView(R.id.iv_batch) ImageView ivBatch;

  private TabAdapter adapter;
  private PreContainerProductsFragment fragment;

  /**
   * Holds either "noArrived" or "arrived", set by the tabs and sent as the list filter's container
   * status.
   */
  private String mContainerStatus;
  SharePreferenceUtils prefs;
  /**
   * Package-private so BatchPackClickListener can read it; zero or less means no container is
   * chosen.
   */
  long mContainerId;
  private long mBusinessId;
  /**
   * Only the starting grid or list mode; later toggles go to preferences and the fragment without
   * updating this field.
   */
  private boolean mShowGrid;

  /**
   * Request codes that tell the container picker's result apart from the product SKU screen's in
   * onActivityResult.
   */
  private int REQ_CONTAINER_ORDER = 1;
  private int REQ_PRODUCT_SKU = 2;

  /**
   * Any broadcast of this action makes the screen refetch the stored container; registered in
   * initView and unregistered in onDestroy.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("kft.act.refresh.container")) {
        loadContainerOrder();
      }
    }
  };

  @Override
  protected void initView() {

    // These filter flags are set before super.initView runs, and search later reads them to decide
    // which filter lists go into the request.
    mEnableSupplier = true;
    mEnableOperator = false;
    mEnableArea = true;
    super.initView();

    tvProductTip.setText(R.string.search);
    tvDateTip.setText(R.string.arrived_date);
    etSearch.setHint(R.string.product_tip1);
    tvOperator.setHint(R.string.teller);

    prefs = KFTApplication.getInstance().getGlobalPrefs();
    mBusinessId = KFTApplication.getInstance().getBusinessId();

    IntentFilter filter1 = new IntentFilter("kft.act.refresh.container");
    registerReceiver(receiver, filter1);

    mShowGrid = prefs.getBoolean("SHOW_GRID_PRE_CONTAINER", true);
    ivShow.setSelected(mShowGrid);
    ivShow.setImageResource(mShowGrid ? R.mipmap.icon_two : R.mipmap.icon_one);
    ivShow.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The icon's selected state holds the current mode, so each tap flips it, saves it, and
        // has the fragment re-apply its layout and rebuild its adapter.
        boolean showGrid = !ivShow.isSelected();
        prefs.put("SHOW_GRID_PRE_CONTAINER", showGrid).commit();//控制当前的item显示
        ivShow.setSelected(showGrid);
        ivShow.setImageResource(showGrid ? R.mipmap.icon_two : R.mipmap.icon_one);
        // search at the end of initView has already created the fragment, so it exists by the time
        // this can be tapped.
        fragment.setShowGrid(showGrid);
        fragment.setRecyclerViewStyle();
        fragment.resetAdapter();
      }
    });

    ivBatch.setOnClickListener(new BatchPackClickListener(this));

    mContainerStatus = "";
    List<TabBean> list = new ArrayList<>();
    list.add(new TabBean(getString(R.string.not_arrived), 0, 0, 0, 0));
    list.add(new TabBean(getString(R.string.total_arrived), 0, 1, 1, 0));
    adapter = new TabAdapter(mActivity, list);
    rvTab.setAdapter(adapter);
    // Span count equals the tab count, so both tabs share one row.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, list.size());
    rvTab.setLayoutManager(gridLayoutManager);
    // The first search runs with the not-arrived status.
    mContainerStatus = "noArrived";
    adapter.setOnItemClickListener((pos, bean) -> {
      adapter.setSelectPos(pos);
      // A bean whose obj1 is 1 selects "arrived"; any other value selects "noArrived".
      mContainerStatus = ((int) bean.obj1) == 1 ? "arrived" : "noArrived";
      search();
    });

    // The first search creates and attaches the list fragment while mContainerId is still 0;
    // loadContainerOrder later passes the real id to it.
    search();

    findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Hides the container-orders panel before toggling the filter drawer on the right edge.
        llContainerOrders.setVisibility(View.GONE);

        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
          drawerLayout.openDrawer(Gravity.END);
        } else {
          drawerLayout.closeDrawer(Gravity.END);
        }
      }
    });

    tvSelect.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectMode", true);
        bundle.putString("containerNo", tvContainerNo.getText().toString());
        // Sends the stored container id, 0 when none is saved, plus the number currently shown;
        // the picked order comes back under REQ_CONTAINER_ORDER.
        bundle.putLong("containerId", prefs.getLong("PreContainerId", 0));
        bundle.putString("title", getString(R.string.choose_pre_container));
        UIHelper.jumpActivityWithBundleForResult(mActivity, PreContainerOrderActivity.class, bundle,
            REQ_CONTAINER_ORDER);
      }
    });
  }

  @Override public int getLayoutId() {
    return R.layout.activity_pre_products;
  }

  @Override
  protected void afterViewInit() {
    // Refetches the saved container from the server so its volumes are current; nothing is
    // requested if none has been chosen before.
    loadContainerOrder();
    // The "no container" label opens the same picker as the select button.
    tvNoSelect.setOnClickListener(v -> tvSelect.performClick());
  }

  private void loadContainerOrder() {

    String preContainerNo = prefs.getString("PreContainerNo", "");
    // With no stored container number there is nothing to look up, so mContainerId and the header
    // stay as they are.
    if (StringUtils.isEmpty(preContainerNo)) {
      return;
    }

    // Searches by the stored container number with limit 1; only the first match is used.
    ReqArrived req = new ReqArrived();
    req.searchWord = preContainerNo;
    req.limit = 1;
    req.full = 2;
    req.customs = 2;
    mRxManager.add(ContainerApi.getInstance()
        .getSimulationOrders(req)
        .compose(RxSchedulers.ioTransformer())
        .subscribe(new DialogSubscriber<ResData<ContainerOrdersData>>(mActivity) {

          @Override protected void _onError(String message) {
            ToastUtil.getInstance()
                .showToast(mActivity, new ErrData(KErrorCode.APP_ERR_CODE, message));
          }

          @Override protected void _onNext(ResData<ContainerOrdersData> data, int id) {
            // On success with at least one match, the first order replaces the stored id, number,
            // order number and JSON, the header is redrawn from that JSON, and the fragment gets
            // the new id; an empty list changes nothing.
            if (data != null && data.error.code == 0) {
              if (!ListUtils.isEmpty(data.data.list)) {
                ContainerOrder containerOrder = data.data.list.get(0);
                mContainerId = containerOrder.id;
                prefs.put("PreContainerId", containerOrder.id)
                    .put("PreContainerNo", containerOrder.containerNo)
                    .put("PreContainerOrderNo", containerOrder.orderNo)
                    .put("PreContainerJSON", Json2Bean.toJsonFromBean(containerOrder))
                    .commit();
                resetCurContainer();
                if (fragment != null) {
                  fragment.setContainerId(mContainerId);
                }
              }
            } else {
              // A non-zero error code shows the server's error data as a toast.
              ToastUtil.getInstance().showToast(mActivity, data.error);
            }
          }
        }));
  }

  private void refreshReturnCount() {
    try {
      // Counts locally stored purchase details of the return-order type; the dot shows for one or
      // more, and any exception leaves it as it was.
      int count = (int) DaoHelper.getInstance().getPurDetailCount(PurType.RETURN_ORDER.getValue());
      ivDian.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    } catch (Exception e) {
    }
  }

  private void resetCurContainer() {

    try {
      // Draws only from the JSON copy in preferences, so callers must store the order there before
      // calling.
      String jsonOrder = prefs.getString("PreContainerJSON", "");
      if (!StringUtils.isEmpty(jsonOrder)) {

        tvContainerNo.setVisibility(View.VISIBLE);
        tvNoSelect.setVisibility(View.GONE);

        ContainerOrder order = Json2Bean.getT(jsonOrder, ContainerOrder.class);
        mContainerId = order.id;
        // Shows the company number when present and falls back to the container number when it is
        // empty.
        String containerNo = order.companyNo;
        if (StringUtils.isEmpty(containerNo)) {
          containerNo = order.containerNo;
        }
        tvContainerNo.setText(containerNo);
        tvMax.setText("箱子体积：" + NumericFormat.formatDouble(order.maxVolume) + " CBM");
        tvTotalVolume.setText("已装体积：" + NumericFormat.formatDouble(order.totalVolume) + " CBM");

        // Remaining volume decides bar and status: max 68, loaded 70 gives -2, a red bar and red
        // 超出; loaded 68 gives 0, a yellow bar and green 已满; loaded 50 gives 18, a yellow bar and
        // orange 未满.
        double lastv = order.maxVolume - order.totalVolume;
        // ProgressBar takes ints, so volumes are truncated (67.9 becomes 67), and progress past
        // max is clamped to max.
        progressBar.setMax((int) order.maxVolume);
        progressBar.setProgress((int) order.totalVolume);
        progressBar.setProgressDrawable(
            getResources().getDrawable(lastv < 0 ? R.drawable.seekbar_red : R.drawable.seekbar_yellow));

        int cIds = R.color.kOrangeColor;
        String state = "未满";

        // Only an exactly zero remainder counts as full; any positive remainder, however small,
        // stays 未满.
        if (lastv == 0) {
          state = "已满";
          cIds = R.color.kGreenColor;
        } else if (lastv < 0) {
          state = "超出";
          cIds = R.color.kRedColor;
        }

        tvStatus.setText(state);
        tvStatus.setTextColor(getResources().getColor(cIds));
      } else {
        tvNoSelect.setVisibility(View.VISIBLE);
        tvContainerNo.setVisibility(View.GONE);
      }
    } catch (Exception e) {
    }
  }

  @Override public void onClick(View v) {

  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only RESULT_OK returns are acted on; a cancelled return leaves the list and container
    // unchanged.
    if (resultCode == RESULT_OK) {
      // After the SKU screen, the list reloads and the container is refetched, since its volumes
      // feed the header.
      if (requestCode == REQ_PRODUCT_SKU) {
        if (fragment != null) {
          fragment.onRefresh();
        }
        loadContainerOrder();
      } else if (requestCode == REQ_CONTAINER_ORDER) {
        if (data != null) {
          // The picker returns the order as the serializable "order" extra; this path stores no
          // order number, and resetCurContainer sets mContainerId from the saved JSON.
          ContainerOrder order = (ContainerOrder) data.getSerializableExtra("order");
          if (order != null) {
            prefs.put("PreContainerId", order.id)
                .put("PreContainerNo", order.containerNo)
                .put("PreContainerJSON", Json2Bean.toJsonFromBean(order))
                .commit();
            resetCurContainer();
            if (fragment != null) {
              fragment.setContainerId(order.id);
            }
          }
        }
      }
    }
  }

  @Override public int getTitleId() {
    return R.string.packing_qc_pre;
  }

  @Override
  public void search() {
    // Hides the keyboard so the refreshed list is not covered.
    UIHelper.hideSystemKeyBoard(etSearch);

    ReqArrived req = new ReqArrived();
    req.containerStatus = mContainerStatus;
    // Text and dates are sent as displayed, so empty fields go out as empty strings.
    req.searchWord = etSearch.getText().toString();
    req.startDateTime = tvStartDateTime.getText().toString();
    req.endDateTime = tvEndDateTime.getText().toString();
    // Only filters enabled in initView are sent: supplier and area lists here, the operator list
    // stays unset.
    if (mEnableSupplier) req.supplierIds = mSupplierIds;
    if (mEnableOperator) req.operatorIds = mOperatorIds;
    if (mEnableArea) req.areas = mAreas;

    // On later searches the existing fragment gets the new filter and current id, drops its data
    // and checked products, then reloads.
    if (fragment != null) {
      fragment.setReqFilter(req);
      fragment.setContainerId(mContainerId);
      fragment.clearData();
      fragment.clearCheckedProducts();
      fragment.onRefresh();
    } else {
      // On the first search the fragment is configured before it is attached;
      // commitAllowingStateLoss lets the add go through even after state has been saved.
      fragment = PreContainerProductsFragment.newInstance();
      fragment.setContainerId(mContainerId);
      fragment.setShowGrid(mShowGrid);
      fragment.setReqFilter(req);
      fragment.clearCheckedProducts();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.container, fragment)
          .commitAllowingStateLoss();

      // The listener is attached only when the fragment is created, so the reuse path keeps it.
      fragment.setListener(new PreContainerProductsFragment.OnItemClickListener() {
        @Override public void onItemClick(int position, ContainerProduct item) {
          ToastUtil.getInstance().showToast(mActivity, item.productNumber);
        }

        @Override public void onCheckClick(int position, ContainerProduct item) {
          // Same guard as the batch button: with no container chosen, the picker opens instead of
          // the SKU screen.
          if (mContainerId <= 0) {
            ToastUtil.getInstance().showToast(mActivity, getString(R.string.choose_pre_container));
            tvSelect.performClick();
            return;
          }

          // Joins the current business and container with the tapped product's order, supplier and
          // product for the SKU screen.
          ArrivedInfo arrivedInfo = new ArrivedInfo();
          arrivedInfo.businessId = mBusinessId;
          arrivedInfo.containerId = mContainerId;
          arrivedInfo.purchaseOrderId = item.orderId;
          arrivedInfo.supplierId = item.supplierId;
          arrivedInfo.productId = item.productId;
          arrivedInfo.supplierName = item.supplierName;
          arrivedInfo.orderNo = item.orderNo;

          Bundle bundle = new Bundle();
          bundle.putSerializable("arrivedInfo", arrivedInfo);
          // Passes the active tab's status so the SKU screen works on the same arrival state.
          bundle.putString("status", mContainerStatus);
          UIHelper.jumpActivityWithBundleForResult(mActivity, PreProductActivity.class, bundle,
              REQ_PRODUCT_SKU);
        }

        @Override public void onSelectContainer() {
          ToastUtil.getInstance().showToast(mActivity, getString(R.string.choose_pre_container));
          tvSelect.performClick();
        }

        @Override public void onCheckData(int containerNum, double boxNum) {
          // The batch icon and summary show only when containerNum is above zero; both numbers are
          // wrapped by HtmlHelper.formatColor and rendered through Html.fromHtml.
          ivBatch.setVisibility(containerNum > 0 ? View.VISIBLE : View.INVISIBLE);
          String content = "共" + HtmlHelper.formatColor(containerNum + "")
              + "个箱子，总装箱:"
              + HtmlHelper.formatColor(NumericFormat.formatDouble(boxNum) + " PKG");
          tvSum.setText(Html.fromHtml(content));
          tvSum.setVisibility(containerNum > 0 ? View.VISIBLE : View.GONE);
        }
      });
    }
    // Each search hides the summary and batch icon until the fragment reports checked data again
    // through onCheckData.
    tvSum.setVisibility(View.GONE);
    ivBatch.setVisibility(View.INVISIBLE);
  }

  @Override protected void onDestroy() {
    // Drops the fragment reference and unregisters the receiver from initView; nulling receiver
    // lets the null check skip a second unregister.
    fragment = null;
    if (receiver != null) {
      unregisterReceiver(receiver);
    }
    receiver = null;
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    // Runs on every return to the screen, so the dot follows the current local return count.
    refreshReturnCount();
  }
}
