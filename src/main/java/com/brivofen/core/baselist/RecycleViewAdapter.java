/*
 * Single-layout RecyclerView adapter. It inflates one item layout per row, binds rows through the
 * subclass's convertItem hooks, and reports clicks and long clicks by data index. Listeners are
 * attached in onCreateViewHolder, so they apply only to holders created after they are set. The
 * data list is held by reference and changed by addData and by callers of getData, each change
 * followed by a full notifyDataSetChanged. It also keeps a selected position and a set of checked
 * positions for subclasses, but reads neither itself.
 */
package com.brivofen.core.baselist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brivofen.core.widget.refresh.XRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView 的BaseAdapter
 *
 * @param <T> 列表对应JavaBean数据类
 */
public abstract class RecycleViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> data;
    private int layoutId;
    private LayoutInflater inflater;
    private Context context;
    private OnItemChildClickListener itemChildClickListener;
    private OnItemChildLongClickListener itemChildLongClickListener;
    private View emptyView;

    /**
     * 默认构造方法
     *
     * @param data 传入的数据集合，如果为NULL，adapter会创建一个空的列表集合
     */
    public RecycleViewAdapter(int layoutId, List<T> data) {
        // A null list is replaced by an empty ArrayList so getItemCount and addData work; layoutId
        // 0 leaves the field at its default of 0.
        this.data = data == null ? new ArrayList<T>() : data;
        if (layoutId != 0) {
            this.layoutId = layoutId;
        }
    }

    private void bindItemListeners(final BaseViewHolder holder, final int headerCount) {
        if (itemChildClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The layout position is read at click time and reduced by the header count,
                    // so the reported index matches the data list. Example: with one header, a tap
                    // on layout position 3 reports item 2.
                    itemChildClickListener.onItemChildClick(RecycleViewAdapter.this, view, holder.getLayoutPosition() - headerCount);
                }
            });
        }
        if (itemChildLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    itemChildLongClickListener.onItemChildLongClick(RecycleViewAdapter.this, view, holder.getLayoutPosition() - headerCount);
                    // Returning true consumes the long press, so a normal click does not follow
                    // it.
                    return true;
                }
            });
        }
    }

    private BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same layout.
        return createItemViewHolder(parent, layoutId);
    }

    protected abstract void convertItem(BaseViewHolder helper, T item);

    protected abstract void convertItem(BaseViewHolder helper, T item,int position);
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    protected View inflateItemView(int layoutResId, ViewGroup parent) {
        // inflater is created in onCreateViewHolder before this runs; called any earlier, it would
        // still be null.
        return inflater.inflate(layoutResId, parent, false);
    }

    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int layoutResId) {
        if (emptyView == null) {
            return new BaseViewHolder(inflateItemView(layoutResId, parent));
        } else {
            return new BaseViewHolder(emptyView);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public void setData(List<T> data) {
        // Swaps the list reference, so later addData calls and getData changes act on the caller's
        // list.
        this.data = data;
        notifyDataSetChanged();
    }

    public interface OnItemChildClickListener {

        void onItemChildClick(RecycleViewAdapter adapter, View view, int position);
    }

    public interface OnItemChildLongClickListener {

        void onItemChildLongClick(RecycleViewAdapter adapter, View view, int position);
    }

    private Set<Integer> checkedPositions;

    public Set<Integer> getCheckedPositions() {
        // When nothing has been checked, this returns a new empty set that is not kept, so adding
        // to it has no effect; checkPosition creates the stored set.
        return checkedPositions == null ? new HashSet<Integer>() : checkedPositions;
    }

    public void checkPosition(int position) {
        if (checkedPositions == null) {
            checkedPositions = new HashSet<>();
        }
        checkedPositions.add(position);
    }

    public void addData(List<T> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemChildLongClickListener(OnItemChildLongClickListener itemChildLongClickListener) {
        this.itemChildLongClickListener = itemChildLongClickListener;
    }

    public List getData() {
        return data;
    }

    public void uncheckPosition(int position) {
        if (checkedPositions != null) {
            // position is boxed to an Integer, so this removes by value from the set.
            checkedPositions.remove(position);
        }
    }

    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        // Both overloads run on every bind, so a subclass may implement either one and leave the
        // other empty.
        convertItem(baseViewHolder, data.get(position));
        convertItem(baseViewHolder, data.get(position),position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        inflater = LayoutInflater.from(context);
        BaseViewHolder holder = createHolder(parent, viewType);
        // The header count is read from the parent when it is an XRecyclerView, otherwise 0, and
        // fixed into this holder's listeners.
        final int headerCount = parent instanceof XRecyclerView ? ((XRecyclerView) parent).getHeaderViewCount() : 0;
        bindItemListeners(holder, headerCount);
        return holder;
    }

}
