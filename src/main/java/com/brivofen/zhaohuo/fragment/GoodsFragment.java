/*
 * Shows stored goods as one list where a supplier header appears only on the first row of each run
 * of rows with the same supplierId. Each row gets an image preview, a swipe menu with delete and
 * upload actions, a tap for details and a checkbox for multi-select. Rows hand their actions to
 * the host through OnItemClickListener, set with setListener. The host learns whether any records
 * exist from step on the first page and from a delete that empties the list. newInstance reads the
 * stand-alone flag once, and that flag decides which upload buttons a row shows.
 */
package com.brivofen.zhaohuo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.swipe.SwipeLayout;
import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.data.GoodsData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.dao.DaoHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.tbl.Goods;
import com.brivofen.widget.decor.NormalDecorationXR;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.enums.PurType;
import com.brivofen.zhaohuo.presenter.GoodsPresenter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GoodsFragment extends BaseListFragment<GoodsPresenter, Goods> {

    /**
     * Read from the application in newInstance. When true, rows show a second upload button that
     * sends PRE_ORDER, and the main upload button reads "订单" instead of the upload string
     * resource.
     */
    private boolean isUseStand;

    public static GoodsFragment newInstance() {
        GoodsFragment fragment = new GoodsFragment();
        fragment.isUseStand = KFTApplication.getInstance().isUseStandAlone();
        return fragment;
    }

    /**
     * Empties the checked set and rebinds every row, so setItemData redraws each checkbox as
     * unselected.
     */
    public void clearCheckedPositions() {
        mAdapter.getCheckedPositions().clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns each adapter position recorded by the checkbox listener into its Goods item from the
     * adapter.
     */
    public List<Goods> getCheckedGoodsList() {
        List<Goods> list = new ArrayList<>();
        for (Integer pos : mAdapter.getCheckedPositions()) {
            list.add(getGoods(pos));
        }
        return list;
    }

    /**
     * Before the adapter exists this returns a new empty list rather than null, so callers can
     * iterate it straight away.
     */
    public List<Goods> getData() {
        if (mAdapter!=null){
            return mAdapter.getData();
        }
        return new ArrayList<Goods>();
    }

    public Goods getGoods(int pos) {
        return mAdapter.getItem(pos);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_goods;
    }

    @Override
    protected Observable getObservable() {
        // A page size of 9999 lets one request bring back the whole list.
        return mPresenter.loadData(null, PAGE, 9999);
    }

    /**
     * Cap on checked rows, enforced in the checkbox listener: the toast appears only when a row is
     * tapped while 9999 are already checked.
     */
    private int selectMax = 9999;
    /**
     * Returns 0 before the adapter exists instead of failing.
     */
    public int getSelectCount() {
        return mAdapter == null
                ? 0
                : mAdapter.getCheckedPositions().size();
    }

    @Override
    protected void lazyFetchData() {
        super.lazyFetchData();
    }

    @Override
    protected void onItemClick(View v, int pos) {

    }

    private OnItemClickListener mListener;
    private NormalDecorationXR decoration;
    protected void setItemData(BaseViewHolder viewHolder, Goods goods, final int position) {
        LinearLayout tv_supplier = (LinearLayout) viewHolder.getView(R.id.ll_supplier);
        // The supplier header is compared with the row above it. For example, supplierIds 5, 5, 7
        // show the header on rows 0 and 2 and hide it on row 1, so grouping only works when goods
        // of one supplier sit next to each other.
        if (position == 0) {
            tv_supplier.setVisibility(View.VISIBLE);
        } else {
            tv_supplier.setVisibility(goods.supplierId == mAdapter.getItem(position-1).supplierId ? View.GONE : View.VISIBLE);
        }


        final Goods item = goods;
        viewHolder.getView(R.id.iv_voice).setVisibility(item.hasVoice? View.VISIBLE : View.GONE);

        final ImageView iv = (ImageView) viewHolder.getView(R.id.iv);

        // Glide loads the image only for a non-empty imagePath, and the tap-to-preview listener is
        // attached only in this branch.
        if (!StringUtils.isEmpty(item.imagePath)){
            Glide.with(getActivity())
                    .load(item.imagePath)
                    .centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview reads locImagesJson, not imagePath: each ImageInfo path becomes
                    // an ImageItem. The preview opens at index 0 with the delete button hidden and
                    // the goods title passed along, and it starts only when at least one image was
                    // parsed.
                    if (!StringUtils.isEmpty(item.locImagesJson)){
                        List<ImageInfo> list = Json2Bean.getList(item.locImagesJson, ImageInfo.class);
                        ArrayList<ImageItem> images = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            ImageItem imageItem = new ImageItem();
                            imageItem.path = list.get(i).path;
                            images.add(imageItem);
                        }
                        if (!ListUtils.isEmpty(images)){
                            Intent intentPreview = new Intent(getActivity(), ImagePreviewDelActivity.class);
                            intentPreview.putExtra("extra_image_items", images);
                            intentPreview.putExtra("selected_image_position", 0);
                            intentPreview.putExtra("extra_from_items",true);
                            intentPreview.putExtra("extra_show_btn_del", false);
                            intentPreview.putExtra("extra_show_append_title", item.title);
                            startActivityForResult(intentPreview, 1);
                        }
                    }
                }
            });
        } else {
            iv.setImageResource(R.drawable.placeholder);
        }




        // An empty currency name becomes "" and is put straight in front of the formatted unit
        // price with no separator. Each packing figure below gets its own fixed label.
        String currencyName = StringUtils.isEmpty(item.currencyName)?"":item.currencyName;
        viewHolder.setText2(R.id.tv_supplier,item.supplierName)
                .setText2(R.id.tv_title, item.title)
                .setText2(R.id.tv_date, item.date)
                .setText2(R.id.tv_price, currencyName+NumericFormat.formatDouble(item.unitPrice))
                .setText2(R.id.tv_packingBox, "装箱数:"+ NumericFormat.formatDouble(item.packingBox))
                .setText2(R.id.tv_packingBag, "中包数:"+NumericFormat.formatDouble(item.packingBag))
                .setText2(R.id.tv_boxVolume, "每箱体积:"+NumericFormat.formatDouble(item.boxVolume))
                .setText2(R.id.tv_boxWeight, "每箱重量:"+NumericFormat.formatDouble(item.boxWeight));

        TextView tvProductNumber = (TextView) viewHolder.getView(R.id.tv_productNumber);
        tvProductNumber.setText(item.productNumber);
        // The selected state flags any non-zero errCode, and the layout decides how that looks.
        tvProductNumber.setSelected(item.errCode !=0);


//      *************************** 滑动菜单 ***************************//

        SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.swipe_layout);
        // The swipe closes first, then the row leaves the adapter and the record is deleted from
        // the DAO on a new thread, off the UI thread. The count is checked after remove, so
        // deleting the last row reports hasData(false).
        viewHolder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                remove(position);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DaoHelper.getInstance().delete(item);
                    }
                }).start();

                if (mAdapter.getItemCount()<=0){
                    if (mListener!=null)
                        mListener.hasData(false);
                }
            }
        });

        Button btnUpload = (Button) viewHolder.getView(R.id.upload);

        Button uploadToStand = (Button) viewHolder.getView(R.id.upload0);
        String btnText;
        // In stand-alone mode the extra button sends PurType.PRE_ORDER, while the main button
        // below always sends PurType.ORDER.
        if (isUseStand){
            uploadToStand.setVisibility(View.VISIBLE);
            uploadToStand.setOnClickListener(view -> {
                swipeLayout.close();
                if (mListener!=null)
                    mListener.onUpload(position, item, PurType.PRE_ORDER.getValue());
            });
            btnText = "订单";
        } else {
            btnText = this.getString(R.string.upload);
        }
        btnUpload.setText(btnText);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                swipeLayout.close();
                if (mListener!=null)
                mListener.onUpload(position, item, PurType.ORDER.getValue());
            }
        });


//      *************************** 点击查看详情 ***************************//

        viewHolder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row tap goes to the host's listener; the fragment's own onItemClick override
                // is empty.
                if (mListener!=null)
                    mListener.onItemClick(position, item);
            }
        });

//      ***************************多选***************************

        final ImageView ivChec = (ImageView) viewHolder.getView(R.id.iv_check);
        // Rows are recycled, so the checkbox state is set again from the checked-position set on
        // every bind.
        ivChec.setSelected(mAdapter.getCheckedPositions().contains(position));

        ivChec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap unchecks a checked position. Otherwise it checks the position, unless
                // selectMax positions are already checked, in which case a toast shows the limit
                // and nothing changes.
                if (mAdapter.getCheckedPositions().contains(position)) {
                    mAdapter.uncheckPosition(position);
                    ivChec.setSelected(false);
                } else {
                    if (mAdapter.getCheckedPositions().size()>=selectMax){
                        ToastUtil.getInstance().showToast(getActivity(), String.format("最多选%s个", selectMax+""));
                        return;
                    }
                    mAdapter.checkPosition(position);
                    ivChec.setSelected(true);
                }
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Host callbacks for the row tap, the upload buttons (with the PurType value) and the
     * has-records state.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Goods item);
        void onUpload(int position, Goods item, int purType);
        void hasData( boolean hasData);
    }

    private String TAG = GoodsFragment.class.getSimpleName();
    @Override
    public void step(int code, Object object) {
        ResData result = (ResData) object;
        // Only the first page decides hasData: null data or a recordCount of 0 gives false, and a
        // recordCount of 3 gives true.
        if (PAGE == 0) {
            // the first page tells whether there are any records at all
            boolean hasData = false;
            if (result.data != null && ((GoodsData)result.data).recordCount > 0) {
                hasData = true;
            }
            if (mListener!=null)
                mListener.hasData(hasData);
        }
    }
}
