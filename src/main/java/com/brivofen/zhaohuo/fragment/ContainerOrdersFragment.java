/*
 * Shows a paged list of container loading records, one row per container with its capacity, loaded
 * volume, box count, operator, type icon, fill status and photos. getObservable builds a request
 * from the optional filter plus the page offset and passes it to the presenter, and step forwards
 * the statistics in a successful response to the listener. When mSelectMode is false, a checkbox
 * on each row checks or unchecks a container. Checking updates the adapter's set of checked ids,
 * the mCheckedContainers list and two running volume sums, and the new totals are reported through
 * onCheckData. Tapping a row records mSelectContainerId and redraws the list so that only the
 * matching row is highlighted. setSelectMode, setIsPre and setShowDelete are read when rows are
 * bound, and setReqFilter is read when a page is loaded.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivofen.api.data.ContainerOrdersData;
import com.brivofen.api.req.ReqArrived;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.bean.ArrivedStat;
import com.brivofen.zhaohuo.bean.ContainerOrder;
import com.brivofen.zhaohuo.enums.ContainerType;
import com.brivofen.zhaohuo.presenter.ContainerOrdersPresenter;
import com.brivofen.zhaohuo.utils.HtmlHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;

/**
 * 到货集货，获取装柜记录
 */

public class ContainerOrdersFragment extends BaseListFragment<ContainerOrdersPresenter, ContainerOrder> {

    /**
     * Id of the container whose row is highlighted. It is set by row taps, jump or
     * setSelectContainerId and compared with item.id on every bind.
     */
    private long mSelectContainerId;
    private boolean mSelectMode;//是否为单选(即非多选模式)
    /**
     * Orders checked through the checkbox, in click order. It is changed together with the
     * adapter's checked id set and the two volume sums.
     */
    private List<ContainerOrder> mCheckedContainers = new ArrayList<>();
    /**
     * Pre mode is sent as isPre in the request, hides the photo tag and gives rows a dotted
     * background.
     */
    private boolean mIsPre;
    private ReqArrived mReqFilter;
    private OnItemClickListener mListener;
    /**
     * Both sums change only on checkbox clicks and go back to zero only through
     * clearSelectedTotalVolume.
     */
    private double selectedTotalVolume = 0;//已选柜子的总体积
    private double selectedTotalVolume0 = 0;//已选柜子的货物总体积
    /**
     * Whether rows show the delete icon. It is read on every bind.
     */
    private boolean showDelete;

    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
    }

    public static ContainerOrdersFragment newInstance() {
        return new ContainerOrdersFragment();
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_container_order;
    }

    @Override
    protected Observable getObservable() {
        // A new request is built for every load, copying only the filter fields and adding paging.
        // For example, PAGE 2 with limit 30 gives offset 60.
        ReqArrived br = new ReqArrived();
        if (mReqFilter != null) {
            br.full = mReqFilter.full;
            br.customs = mReqFilter.customs;
            br.searchWord = mReqFilter.searchWord;
            br.operatorIds = mReqFilter.operatorIds;
            br.startDateTime = mReqFilter.startDateTime;
            br.endDateTime = mReqFilter.endDateTime;
        }
        br.limit = 30;
        br.offset = PAGE * br.limit;
        br.isPre = mIsPre;
        return mPresenter.loadData(br);
    }

    public void setIsPre(boolean isPre) {
        mIsPre = isPre;
    }

    /**
     * Inserts a new order at the top of the list. If the adapter has no list yet, a one-item list
     * is set instead, and nothing happens before the adapter exists.
     */
    public void addContainer(ContainerOrder containerOrder) {
        if (mAdapter != null) {
            if (mAdapter.getData() != null) {
                mAdapter.getData().add(0, containerOrder);
                mAdapter.notifyDataSetChanged();
            } else {
                List<ContainerOrder> datas = new ArrayList<>();
                datas.add(containerOrder);
                mAdapter.setData(datas);
            }
        }
    }

    @Override
    protected void setItemData(final BaseViewHolder holder, final ContainerOrder item, final int position) {
        String containerNo = item.companyNo;
        // The shown number falls back to containerNo when companyNo is empty.
        if (StringUtils.isEmpty(containerNo)) {
            containerNo = item.containerNo;
        }
        holder.setText2(R.id.tv_containerNo, item.index + ". " + containerNo)
                .setText2(R.id.tv_max, Html.fromHtml(HtmlHelper.formatColor2(getString(R.string.container_volume) + ": ", NumericFormat.formatDouble(item.maxVolume) + " CBM")))
                .setText2(R.id.tv_totalVolume, Html.fromHtml(HtmlHelper.formatColor2(getString(R.string.container_volume_zx) + ": ", NumericFormat.formatDouble(item.totalVolume) + " CBM")))
                .setText2(R.id.tv_totalBoxNumber, Html.fromHtml(HtmlHelper.formatColor2(getString(R.string.container_box) + ": ", NumericFormat.formatDouble(item.totalBoxNumber) + " PKG")))
                .setText2(R.id.tv_volume, Html.fromHtml(HtmlHelper.formatColor2(getString(R.string.teller) + ": ", item.operatorUsername)));
        //柜子类型
        ImageView iv = (ImageView) holder.getView(R.id.iv);
        if (!StringUtils.isEmpty(item.type)) {
            // The small box icon stays in place for any type that does not match medium, big or
            // common.
            int drId = R.mipmap.box_xiao;
            if (item.type.equalsIgnoreCase(ContainerType.MEDIUM.getName())) {
                drId = R.mipmap.box_zhong;
            } else if (item.type.equalsIgnoreCase(ContainerType.BIG.getName())) {
                drId = R.mipmap.box_da;
            } else if (item.type.equalsIgnoreCase(ContainerType.COMMON.getName())) {
                drId = R.mipmap.box_pin;
            }
            iv.setImageResource(drId);
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.INVISIBLE);
        }
        //海运单,入库单
        final ImageView ivShip = (ImageView) holder.getView(R.id.iv_ship);
        //选择与取消选择货柜
        final ImageView cb = (ImageView) holder.getView(R.id.cb);
        if (mSelectMode) {
            // In single-select mode the checkbox is hidden and no checkbox listener is attached.
            cb.setVisibility(View.GONE);
        } else {
            // Orders that already have an ocean shipping note or a warehousing note show that icon
            // in place of the checkbox. All other orders show the checkbox.
            if (item.oceanShippinged) {
                ivShip.setImageResource(R.mipmap.ic_ship3);
                ivShip.setVisibility(View.VISIBLE);
                cb.setVisibility(View.GONE);
            } else if (item.purchased) {
                ivShip.setImageResource(R.mipmap.ic_ware1);
                ivShip.setVisibility(View.VISIBLE);
                cb.setVisibility(View.GONE);
            } else {
                ivShip.setVisibility(View.GONE);
                cb.setVisibility(View.VISIBLE);
            }
            // Checked state is keyed by the order id cast to int, not by the adapter position, so
            // a row's tick follows its order.
            cb.setSelected(mAdapter.getCheckedPositions().contains((int) item.id));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsPre && mSelectMode) {
                        mListener.onItemClick(position, item);
                        return;
                    }
                    // Orders that are shipped, warehoused or have no boxes cannot be checked. A
                    // toast explains why and no state changes.
                    if (item.oceanShippinged) {
                        ToastUtil.getInstance().showToast(getActivity(), "已生成海运单");
                        return;
                    }
                    if (item.purchased) {
                        ToastUtil.getInstance().showToast(getActivity(), "已生成入库单");
                        return;
                    }
                    if (item.totalBoxNumber <= 0) {
                        ToastUtil.getInstance().showToast(getActivity(), "不能选空箱", true);
                        return;
                    }
                    // The old selection state decides the direction. Unchecking subtracts the
                    // order's capacity and loaded volume, and checking adds them. For example,
                    // checking a 68 CBM container holding 60 CBM adds 68 and 60 to the two sums.
                    if (cb.isSelected()) {
                        mAdapter.uncheckPosition((int) item.id);
                        selectedTotalVolume -= item.maxVolume;
                        selectedTotalVolume0 -= item.totalVolume;
                        mCheckedContainers.remove(item);
                    } else {
                        mAdapter.checkPosition((int) item.id);
                        selectedTotalVolume += item.maxVolume;
                        selectedTotalVolume0 += item.totalVolume;
                        mCheckedContainers.add(item);
                    }
                    // The box is flipped only after the sums are updated, so the test above sees
                    // the state from before the click.
                    cb.setSelected(!cb.isSelected());
                    if (mListener != null) {
                        mListener.onCheckData(getCheckedSize(), selectedTotalVolume, selectedTotalVolume0);
                    }
                }
            });
        }
        // Remaining capacity. For example, max 67.5 with total 70 gives -2.5, which shows a red
        // bar and the beyond status. Equal values show full in green, and anything else shows
        // not-full in orange.
        double languang = item.maxVolume - item.totalVolume;
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        // The bar's max and progress are truncated to int, so 67.5 and 60.9 are drawn as 67 and
        // 60.
        progressBar.setMax((int) item.maxVolume);
        progressBar.setProgress((int) item.totalVolume);
        progressBar.setProgressDrawable(getResources().getDrawable(languang < 0 ? R.drawable.seekbar_red : R.drawable.seekbar_yellow));
        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        int colorId = R.color.kOrangeColor;//未装满
        String status = getString(R.string.status_not_full);
        if (languang == 0) {
            colorId = R.color.kGreenColor;
            status = getString(R.string.status_full);
        } else if (languang < 0) {
            colorId = R.color.kRedColor;
            status = getString(R.string.status_beyond);
        }
        tv_status.setText(status);
        tv_status.setTextColor(getResources().getColor(colorId));
        //照片
        RecyclerView rvImages = (RecyclerView) holder.getView(R.id.rv_images);
        if (!ListUtils.isEmpty(item.images)) {
            rvImages.setVisibility(View.VISIBLE);
            // A new image adapter is created on every bind.
            SimpleImagesAdapter adapter = new SimpleImagesAdapter(getActivity(), R.layout.item_image_simple2);
            adapter.setData(item.images);
            rvImages.setAdapter(adapter);
        } else {
            rvImages.setVisibility(View.GONE);
        }

        //点击选中该柜
        holder.getView(R.id.vw).setOnClickListener(v -> {
            // In single-select mode a tap moves the adapter's selected position, records the id
            // and redraws every row before calling onSelectItem. Otherwise the tap is passed on as
            // an item click.
            if (mSelectMode) {
                mAdapter.setSelectedPosition(position);
                mSelectContainerId = item.id;
                mAdapter.notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onSelectItem(position, item);
                }
            } else {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });
        //删除
        final ImageView ivDelete = (ImageView) holder.getView(R.id.iv_del);
        // The icon is hidden first so a recycled row does not keep it from an earlier bind.
        ivDelete.setVisibility(View.GONE);
        if (showDelete) {
            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onDeleteClick(position, item);
                    }
                }
            });
        }
        //拍摄标签
        final TextView tvTag = (TextView) holder.getView(R.id.tv_take);
        if (mIsPre) {
            tvTag.setVisibility(View.GONE);
        } else {
            int drawableId;
            int textColorId;
            // A press on the tag calls onTakeClick only when the order has no container images.
            // Once photos exist, the tag is for display only.
            final boolean hasTakePhoto = !ListUtils.isEmpty(item.containerImages);
            if (hasTakePhoto) {
                tvTag.setText(R.string.photographed);
                textColorId = R.color.kTextColor;
                drawableId = R.drawable.selector_btn;
            } else {
                tvTag.setText(R.string.take_photo);
                textColorId = R.color.white;
                drawableId = R.drawable.selector_btn_red;
            }
            tvTag.setTextColor(getResources().getColor(textColorId));
            tvTag.setBackgroundResource(drawableId);
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!hasTakePhoto) {
                        if (mListener != null) {
                            mListener.onTakeClick(position, item);
                        }
                    }
                }
            });
        }
        //有货时隐藏,无货时显示
        if (item.totalBoxNumber > 0) {
            // The tv view is shown only for containers with zero or fewer boxes.
            holder.getView(R.id.tv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv).setVisibility(View.VISIBLE);
        }
        LinearLayout root = (LinearLayout) holder.getView(R.id.root);
        root.setBackgroundResource(mIsPre ? R.drawable.selector_dotted : R.drawable.selector_box);
        // The highlight depends only on mSelectContainerId, so after a redraw only the matching
        // row stays selected.
        root.setSelected(item.id == mSelectContainerId);
        //点击切换到该柜
        holder.getView(R.id.progressBar).setOnClickListener(v -> {
            // The bar, both info areas, the status text and the container number all route to
            // jump.
            jump(position, item);
        });
        holder.getView(R.id.rl1).setOnClickListener(v -> {
            jump(position, item);
        });
        holder.getView(R.id.rl2).setOnClickListener(v -> {
            jump(position, item);
        });
        tv_status.setOnClickListener(v -> {
            jump(position, item);
        });
        holder.getView(R.id.tv_containerNo).setOnClickListener(v -> {
            jump(position, item);
        });
    }

    /**
     * Records the id and redraws so the highlight moves, then calls onSelectItem in single-select
     * mode or onItemClick otherwise. Unlike a tap on the row, it leaves the adapter's selected
     * position unchanged.
     */
    private void jump(int position, ContainerOrder item) {
        mSelectContainerId = item.id;
        mAdapter.notifyDataSetChanged();
        if (mSelectMode) {
            if (mListener != null) {
                mListener.onSelectItem(position, item);
            }
        } else {
            if (mListener != null) {
                mListener.onItemClick(position, item);
            }
        }
    }

    @Override
    public void showEmptyView(String msg) {
        // Ends the pull-to-refresh and shows the no-data view. The msg argument is not used, and
        // the text is always the no_data string.
        getRecyclerView().refreshComplete();
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    @Override
    protected void onItemClick(View view, int position) {
    }

    public List<ContainerOrder> getCheckedContainers() {
        // Returns the live list, so the caller sees later check changes.
        return mCheckedContainers;
    }

    /**
     * Clears only the adapter's checked id set and redraws. mCheckedContainers and the volume sums
     * keep their values, and clearSelectedTotalVolume resets the sums separately.
     */
    public void clearChecked() {
        if (mAdapter != null) {
            mAdapter.getCheckedPositions().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    public int getCheckedSize() {
        // Counts the checked ids, or returns zero before the adapter exists.
        if (mAdapter != null) {
            return mAdapter.getCheckedPositions().size();
        }
        return 0;
    }

    public Set<Integer> getCheckedPositions() {
        // Returns the adapter's live set, or a new empty set before the adapter exists.
        if (mAdapter != null) {
            return mAdapter.getCheckedPositions();
        }
        return new HashSet<>();
    }

    public void clearSelectedTotalVolume() {
        selectedTotalVolume = 0;
        selectedTotalVolume0 = 0;
    }

    public void setSelectContainerId(long id) {
        mSelectContainerId = id;
    }

    public ContainerOrder getContainerOrder(int position) {
        // Needs the adapter to exist.
        return mAdapter.getItem(position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ContainerOrder item);

        void onSelectItem(int position, ContainerOrder item);//货柜的选择

        void onCheckData(int size, double maxTotalVolume, double totalVoluem);//已选柜子的总体积，已选柜子的货物总体积

        void onDeleteClick(int position, ContainerOrder item);

        void onTakeClick(int position, ContainerOrder item);

        void showData(ArrivedStat stat);
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setReqFilter(ReqArrived reqBean) {
        mReqFilter = reqBean;
    }

    @Override
    public void step(int action, Object o) {
        // The response is treated as a ResData wrapping ContainerOrdersData. Only a zero error
        // code with non-null data reaches the listener's showData.
        ResData data = (ResData) o;
        if (data.error.code == 0 && data.data != null) {
            if (mListener != null) {
                mListener.showData(((ContainerOrdersData) data.data).stat);
            }
        }
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

}
