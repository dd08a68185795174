/*
 * Shows the cart products for one purchase type, loaded through CartPresenter in pages of 100 with
 * offline support. Each row shows a supplier header only where the supplier changes, then the
 * product's title, price and image. Below that sit a SKU sublist, read once from the local DAO and
 * cached on the item, and an image strip parsed from stored JSON. User actions such as toggling
 * the check, deleting, tapping images or tapping items go to the host's OnItemClickListener, which
 * is set through setListener. Checks and deletions are written through DaoHelper before the host
 * is asked to refresh its statistics. mPurType selects both the presenter query and the local
 * records, so it is set in newInstance before any load.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.ColorDividerItemDecoration;
import com.brivofen.dao.DaoHelper;
import com.brivofen.tbl.PurDetail;
import com.brivofen.tbl.PurProduct;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.adapter.PurDetailAdapter;
import com.brivofen.zhaohuo.adapter.SimpleImagesAdapter;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.CartPresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 到货购物车
 */
public class ArriveCartFragment extends BaseListFragment<CartPresenter, PurProduct> {
    private boolean checkAll;
    /**
     * Host callback; every use is null-checked, so the fragment runs without one.
     */
    private OnItemClickListener mListener;
    /**
     * Purchase type passed to the presenter and every DaoHelper call; stays pre-order unless
     * newInstance sets another value.
     */
    public int mPurType = PurType.PRE_ORDER.getValue();


    public static ArriveCartFragment newInstance(int purType) {
        ArriveCartFragment fragment = new ArriveCartFragment();
        // Assigned straight to the field, so it must happen before the first fetch reads it.
        fragment.mPurType = purType;
        return fragment;
    }

    @Override
    protected Observable getObservable() {
        // Offline support is switched on before the request is built; the request asks for page
        // PAGE with a page size of 100 and a null second filter argument.
        setOfflineSupport(true);
        return mPresenter.loadData(mPurType, null, PAGE, 100);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_spu_sku_arrive;
    }

    @Override
    protected void lazyFetchData() {
        // Offline support is enabled before the base class's lazy fetch, so the first load uses it
        // too.
        setOfflineSupport(true);
        super.lazyFetchData();
    }

    @Override
    protected void onItemClick(View v, int position) {
        if (mListener != null) {
            mListener.onItemClick(position, mAdapter.getItem(position));
        }
    }

    @Override
    public void onRefresh() {
        // The host recomputes its statistics before the base class reloads the list.
        if (mListener != null) {
            mListener.onRefreshStat(mPurType);
        }
        super.onRefresh();
    }

    public void checkAll() {

    }

    @Override
    protected void setItemData(BaseViewHolder holder, PurProduct item, final int position) {
        ImageView ivCheck = holder.getView(R.id.iv_check);
        // The check icon mirrors item.isCheck. A tap flips the flag, persists the product and asks
        // the host to refresh its totals.
        ivCheck.setSelected(item.isCheck);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.isCheck = !item.isCheck;
                ivCheck.setSelected(item.isCheck);
                DaoHelper.getInstance().updatePurProduct(item);
                if (mListener != null) {
                    mListener.onRefreshStat(mPurType);
                }
            }
        });

        LinearLayout llSupplier = holder.getView(R.id.ll_supplier);
        // The supplier header shows at row 0 and wherever supplierId differs from the previous
        // row; for example, suppliers 5, 5, 7 give headers on rows 0 and 2 only.
        if (position == 0) {
            llSupplier.setVisibility(View.VISIBLE);
        } else {
            PurProduct last = mAdapter.getItem(position - 1);
            llSupplier.setVisibility(item.supplierId == last.supplierId ? View.GONE : View.VISIBLE);
        }
        holder.setText2(R.id.tv_supplier, item.supplierName);
        // The delete icon asks the host to remove every product of this supplier; the fragment
        // does not remove any rows here.
        holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeletePurProductsBySupplier(item.supplierId);
                }
            }
        });

        // Falls back to "¥" when no currency name is set; the symbol is appended after the
        // formatted unit price.
        String currencyName = StringUtils.isEmpty(item.currencyName) ? "¥" : item.currencyName;

        holder.setText2(R.id.tv_title, item.title);
        holder.setText2(R.id.tv_price, NumericFormat.formatDigitToStr(item.unitPrice) + currencyName);

        ImageView iv = holder.getView(R.id.iv);
        // Without a URL the placeholder is set directly and no Glide load is made.
        if (!StringUtils.isEmpty(item.imageUrl)) {
            Glide.with(getActivity()).load(item.imageUrl)
                    .centerCrop().placeholder(R.drawable.placeholder).into(iv);
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing without a URL; otherwise the single URL is wrapped as a
                // one-element ImageInfo list and shown from index 0.
                if (StringUtils.isEmpty(item.imageUrl))
                    return;

                List<ImageInfo> list = new ArrayList<>();
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.url = item.imageUrl;
                list.add(imageInfo);

                if (mListener != null) {
                    mListener.onShowImages(0, list, item);
                }
            }
        });

        RecyclerView rvSku = holder.getView(R.id.rv_sku);
        rvSku.addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
        // retrieved means details were already read from the DAO, so rebinding this row reuses
        // item.details instead of querying again.
        if (item.retrieved) {
            if (ListUtils.isEmpty(item.details)) {
                rvSku.setVisibility(View.GONE);
            } else {
                PurDetailAdapter adapter = new PurDetailAdapter(getActivity());
                adapter.setListener(new PurDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, PurDetail purDetail) {
                        if (mListener != null) {
                            mListener.onItemClick(position, item);
                        }
                    }

                    @Override
                    public void onDelete() {
                        // Deletes the whole product for this purchase type from local storage,
                        // drops the row at the position captured at bind time and redraws the full
                        // list.
                        DaoHelper.getInstance().deletePurProduct(mPurType, item.productId);
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }

                    @Override
                    public void onRefreshStat() {
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }
                });
                adapter.setData(item.details);
                rvSku.setAdapter(adapter);
                rvSku.setVisibility(View.VISIBLE);
            }
        } else {
            // The flag is set before the query, so an empty result is cached and not queried again
            // on later binds.
            item.retrieved = true;
            item.details = DaoHelper.getInstance().getPurDetailsByProduct(mPurType, item.productId);
            if (ListUtils.isEmpty(item.details)) {
                rvSku.setVisibility(View.GONE);
            } else {
                PurDetailAdapter adapter = new PurDetailAdapter(getActivity());
                // Same callbacks as the already-retrieved branch, wired to the freshly loaded
                // details.
                adapter.setListener(new PurDetailAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index, PurDetail purDetail) {
                        if (mListener != null) {
                            mListener.onItemClick(position, item);
                        }
                    }

                    @Override
                    public void onDelete() {
                        DaoHelper.getInstance().deletePurProduct(mPurType, item.productId);
                        mAdapter.getData().remove(position);
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }

                    @Override
                    public void onRefreshStat() {
                        if (mListener != null) {
                            mListener.onRefreshStat(mPurType);
                        }
                    }
                });
                adapter.setData(item.details);
                rvSku.setAdapter(adapter);
                rvSku.setVisibility(View.VISIBLE);
            }
        }
        // A tap on the SKU list area opens the same row as a tap on the item.
        rvSku.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, item);
                }
            }
        });

        RecyclerView rvImage = holder.getView(R.id.rv_image);
        // Images are parsed from imageJson only while the list is still empty; the parsed list is
        // cached on the item.
        if (ListUtils.isEmpty(item.images) && !StringUtils.isEmpty(item.imageJson)) {
            item.images = Json2Bean.getList(item.imageJson, ImageInfo.class);
        }
        if (!ListUtils.isEmpty(item.images)) {
            rvImage.setVisibility(View.VISIBLE);
            SimpleImagesAdapter adapter = new SimpleImagesAdapter(getActivity(),
                    R.layout.item_image_simple2);
            adapter.setScaleType(ImageView.ScaleType.FIT_XY);
            // Passes the tapped index together with the item's full image list.
            adapter.setListener((position1, imageInfo) -> {
                if (mListener != null) {
                    mListener.onShowImages(position1, item.images, item);
                }
            });
            adapter.setData(item.images);
            rvImage.setAdapter(adapter);
        } else {
            rvImage.setVisibility(View.GONE);
        }
    }

    public int getCount() {
        // Returns 0 before the adapter exists.
        return mAdapter == null ? 0 : mAdapter.getItemCount();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void setRecyclerViewStyle() {
        super.setRecyclerViewStyle();
        // Adds a lineColor divider with a thickness value of 1 between top-level rows.
        getRecyclerView().addItemDecoration(new ColorDividerItemDecoration(getResources().getColor(R.color.lineColor), 1));
    }

    @Override
    public void showEmptyView(String msg) {
        // Clears the list first, so old rows do not stay behind the empty view.
        showListData(new ArrayList<>());
        mNoDataView.setVisibility(View.VISIBLE);
        ImageView ivNoData = (ImageView) mNoDataView.findViewById(R.id.iv_no_data);
        TextView tvNoData = (TextView) mNoDataView.findViewById(R.id.tv_no_data);
        ivNoData.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText(getString(R.string.no_data));
        ivNoData.setImageResource(R.mipmap.icon_box_nothing);
    }

    /**
     * Callbacks through which the host handles statistics, navigation, supplier deletion and image
     * viewing.
     */
    public interface OnItemClickListener {
        void onRefreshStat(int purType);

        void onItemClick(int position, PurProduct purProduct);

        void onDeletePurProductsBySupplier(long supplierId);

        void onShowImages(int position, List<ImageInfo> images, PurProduct item);
    }
}
