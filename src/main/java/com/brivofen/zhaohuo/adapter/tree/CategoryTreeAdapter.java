/*
 * Shows a tree of Category nodes as a flat, expandable RecyclerView list with single selection and
 * an optional edit mode. The constructor and setData stamp each node's depth through initList, and
 * mList then holds only the rows currently visible, in tree order. Clicking a row's arrow calls
 * onOpen, which splices the node's direct children in after it, or onClose, which cuts out the
 * following run of deeper rows. Rows are indented by depth and the selected row is tinted. In edit
 * mode the add, edit and delete icons pass their node to the registered OnItemClickListener.
 */
package com.brivofen.zhaohuo.adapter.tree;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivofen.core.util.DensityUtil;
import com.brivofen.dao.Category;
import com.brivofen.zhaohuo.R;

import java.util.LinkedList;
import java.util.List;

public class CategoryTreeAdapter extends RecyclerView.Adapter<CategoryTreeAdapter.ViewHolder>
        implements CategoryTreeStateChangeListener {

    /**
     * Values stored in Category.itemState. Only a node whose state is open has its children
     * present in mList.
     */
    private static final int ITEM_STATE_CLOSE = 0;

    private static final int ITEM_STATE_OPEN = 1;

    private List<Category> mList;

    private Context mContext;

    /**
     * Index into mList of the selected row, or -1 for none. onOpen and onClose reset it to -1
     * because the rows after the change shift to new indices.
     */
    private int selectPos = -1;

    /**
     * When true, rows show add, edit and delete icons, and row clicks no longer change the
     * selection.
     */
    private boolean mEnableEdit;

    /**
     * Depths are written into the caller's nodes, but the rows are copied into a new LinkedList,
     * so later add or remove calls leave the caller's list alone.
     */
    public CategoryTreeAdapter(Context context, List<Category> mList) {
        initList(mList, 0);
        this.mList = new LinkedList<>();
        this.mContext = context;
        this.mList.addAll(mList);
    }

    /**
     * Marks every descendant closed, depth first, so that reopening a node later shows its
     * children collapsed, matching the rows onClose has just removed.
     */
    private void closeChild(Category treeItems) {
        if (treeItems.child != null) {
            for (Category childs : treeItems.child) {
                childs.itemState = ITEM_STATE_CLOSE;
                closeChild(childs);
            }
        }
    }

    /**
     * With a duration of 0 the animator applies the end angle at once, so the arrow simply jumps
     * to 90 degrees (open) or 0 (closed).
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(final ImageView expand, float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(0);
            valueAnimator.setInterpolator(new DecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float valuea = (float) valueAnimator.getAnimatedValue();
                    expand.setRotation(valuea);
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Both add overloads insert the row as given without calling initList, so its itemLevel, and
     * therefore its indent, is whatever the caller set.
     */
    public void add(int pos, Category item) {
        mList.add(pos, item);
        notifyDataSetChanged();
    }

    public void add(Category item) {
        mList.add(item);
        notifyDataSetChanged();
    }

    public void enableEdit(boolean enable) {
        mEnableEdit = enable;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the row at selectPos, or null while selectPos is -1.
     */
    public Category getSelectItem() {
        if (selectPos >= 0) {
            return mList.get(selectPos);
        }
        return null;
    }

    /**
     * Sets itemLevel to each node's depth, recursing into non-empty child lists: roots get the
     * passed depth (0 from the callers here), their children 1, grandchildren 2. A null or empty
     * list is ignored.
     */
    public void initList(List<Category> mList, int itemDeep) {
        if (mList != null && mList.size() > 0) {
            for (Category childs : mList) {
                childs.itemLevel = itemDeep;
                if (childs.child != null && childs.child.size() > 0) {
                    initList(childs.child, itemDeep + 1);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Category treeItem = mList.get(position);

        holder.mTextView.setText(treeItem.name);
        if (treeItem.child != null && treeItem.child.size() > 0) {
            holder.state.setVisibility(View.VISIBLE);
            if (treeItem.itemState == ITEM_STATE_OPEN) {
                rotationExpandIcon(holder.state, 0, 90);
            } else {
                rotationExpandIcon(holder.state, 90, 0);
            }
        } else {
            holder.state.setVisibility(View.INVISIBLE);
        }

        // The indent grows by 15dp per level: a root starts at 15dp and a node at level 2 at 45dp.
        // The cast requires the title to sit in a RelativeLayout.
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.mTextView.getLayoutParams();
        params.setMargins(DensityUtil.dip2px(mContext, 15f) * (treeItem.itemLevel + 1), 0, 0, 0);
        holder.mTextView.setLayoutParams(params);

        // expand/collapse icon: toggles children, or selects a leaf item
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition passes the row's current index, which stays correct even if
                // rows above were inserted or removed since this row was bound.
                if (treeItem.child != null && treeItem.child.size() > 0) {
                    if (treeItem.itemState == ITEM_STATE_CLOSE) {
                        onOpen(treeItem, holder.getAdapterPosition());
                    } else {
                        onClose(treeItem, holder.getAdapterPosition());
                    }
                } else if (!mEnableEdit) {
                    selectPos = position;
                    notifyDataSetChanged();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mEnableEdit) {
                    selectPos = position;
                    notifyDataSetChanged();
                }
            }
        });

        // Edit mode sets the arrow to GONE, so rows cannot be expanded or collapsed while editing.
        if (mEnableEdit) {
            holder.state.setVisibility(View.GONE);
            holder.ivAdd.setVisibility(View.VISIBLE);
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.ivDel.setVisibility(View.VISIBLE);

            holder.ivAdd.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onAddChild(treeItem);
                }
            });
            holder.ivEdit.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onEdit(treeItem);
                }
            });
            holder.ivDel.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDel(treeItem, position);
                }
            });
        } else {
            holder.state.setVisibility(View.VISIBLE);
            holder.ivAdd.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
            holder.ivDel.setVisibility(View.GONE);

        }
        // The selected row is drawn in kRedColor and every other row in kTextColor. The
        // notifyDataSetChanged after each selection rebinds every row, so the old row loses its
        // tint.
        holder.mTextView.setTextColor(mContext.getResources().getColor(position == selectPos ? R.color.kRedColor : R.color.kTextColor));
    }

    /**
     * Finds the last row of the visible subtree below position. Scanning forward, the first row
     * that is not deeper than this node ends the subtree, and deleteCount becomes the index just
     * before it, or the last index if no such row exists. For example, with rows A(0), B(1), C(1),
     * D(0) and A at 0, the scan stops at D (index 3), so deleteCount is 2 and rows 1 to 2 are
     * cleared, reported as 2 items removed from index 1.
     */
    @Override
    public void onClose(Category treeItems, int position) {
        if (treeItems.child != null && treeItems.child.size() > 0) {
            int deleteCount = mList.size() - 1;
            if (mList.size() > position + 1) {
                for (int i = position + 1; i < mList.size(); i++) {
                    if (mList.get(i).itemLevel <= mList.get(position).itemLevel) {
                        deleteCount = i - 1;
                        break;
                    }
                }

                closeChild(mList.get(position));

                // deleteCount equals position when the very next row is not deeper. In that case
                // nothing is removed and the node's state stays as it was.
                if (deleteCount > position) {
                    mList.subList(position + 1, deleteCount + 1).clear();
                    treeItems.itemState = ITEM_STATE_CLOSE;
                    notifyItemRangeRemoved(position + 1, deleteCount - position);
                    notifyItemChanged(position);
                    selectPos = -1;
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_category_tree, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inserts only the direct children, which closeChild has left closed, so deeper rows always
     * directly follow their parent. For example, opening A at 0 with children B and C gives A, B,
     * C, ... and reports 2 rows inserted from index 1.
     */
    @Override
    public void onOpen(Category treeItems, int position) {
        if (treeItems.child != null && treeItems.child.size() > 0) {
            mList.addAll(position + 1, treeItems.child);
            treeItems.itemState = ITEM_STATE_OPEN;
            notifyItemRangeInserted(position + 1, treeItems.child.size());
            notifyItemChanged(position);
            selectPos = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the one visible row at pos; rows that follow it, including any of its visible
     * descendants, stay in the list.
     */
    public void remove(int pos) {
        mList.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Depths are restamped, then the given list itself, not a copy, becomes mList, so later add
     * and remove calls change the caller's list too.
     */
    public void setData(List<Category> list) {
        initList(list, 0);
        mList = list;
        notifyDataSetChanged();
    }

    public OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectPos(int pos) {
        selectPos = pos;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView mTextView;

        @BindView(R.id.vDivider)
        View mDivider;

        @BindView(R.id.expend)
        ImageView state;

        @BindView(R.id.iv_add)
        ImageView ivAdd;

        @BindView(R.id.iv_edit)
        ImageView ivEdit;

        @BindView(R.id.iv_del)
        ImageView ivDel;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the edit-mode icon clicks. onDel also gets the position the row had when it was
     * bound.
     */
    public interface OnItemClickListener {
        void onAddChild(Category item);

        void onItemClick(int position, Category item);

        void onEdit(Category item);

        void onDel(Category item, int position);
    }
}
