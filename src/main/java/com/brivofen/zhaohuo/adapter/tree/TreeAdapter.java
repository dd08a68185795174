/*
 * Shows TreeItem nodes as an expandable list in a RecyclerView, without selection, indentation or
 * edit icons. initList stamps each node's depth, and mList holds the visible rows in tree order.
 * Tapping a row's arrow either splices the node's direct children in after it or removes the run
 * of deeper rows that follows it. The arrow rotates over 500 ms to show the node's state.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivofen.zhaohuo.R;

import java.util.LinkedList;
import java.util.List;

public class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.ViewHolder>
        implements TreeStateChangeListener {

    private static final int ITEM_STATE_CLOSE = 0;

    private static final int ITEM_STATE_OPEN = 1;

    /**
     * Holds only the visible rows. While a node is open, its visible descendants come directly
     * after it.
     */
    private List<TreeItem> mList;

    private Context mContext;

    /**
     * Depths are stamped on the caller's nodes before the rows are copied into a new LinkedList.
     */
    public TreeAdapter(Context context, List<TreeItem> mList) {
        initList(mList, 0);
        this.mList = new LinkedList<>();
        this.mContext = context;
        this.mList.addAll(mList);
    }

    /**
     * Resets every descendant to closed so that a later onOpen, which inserts only direct
     * children, matches what is shown.
     */
    private void closeChild(TreeItem treeItems) {
        if (treeItems.child != null) {
            for (TreeItem childs : treeItems.child) {
                childs.itemState = ITEM_STATE_CLOSE;
                closeChild(childs);
            }
        }
    }

    /**
     * Depth first: a root gets the passed depth (0 from the constructor), its children one more,
     * and so on. Null or empty lists end the recursion.
     */
    private void initList(List<TreeItem> mList, int itemDeep) {
        if (mList != null && mList.size() > 0) {
            for (TreeItem childs : mList) {
                childs.itemLevel = itemDeep;
                if (childs.child != null && childs.child.size() > 0) {
                    initList(childs.child, itemDeep + 1);
                }
            }
        }
    }

    /**
     * Turns the arrow from one angle to the other over 500 ms, slowing toward the end. Below
     * Honeycomb nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(final ImageView expand, float from, float to) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
            valueAnimator.setDuration(500);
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

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TreeItem treeItem = mList.get(position);

        holder.mTextView.setText(treeItem.title);
        // Each bind replays the turn, 0 to 90 for an open node and 90 to 0 for a closed one.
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
        // expand/collapse icon toggles the children
        holder.state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click does not check for children itself, because onOpen and onClose ignore
                // nodes without any.
                if (treeItem.itemState == ITEM_STATE_CLOSE) {
                    onOpen(treeItem, holder.getAdapterPosition());
                } else {
                    onClose(treeItem, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Scans forward from position for the first row at this node's level or shallower; the rows
     * before it are the node's visible subtree. With A(0), B(1), C(2), D(0) and A at 0, the scan
     * stops at D, so deleteCount is 3 and rows 1 to 3 are removed, reported as 3 items from index
     * 1. If no such row exists, the subtree runs to the end of the list.
     */
    @Override
    public void onClose(TreeItem treeItems, int position) {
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

                // When the next row is not deeper, nothing is removed and the node's state stays
                // unchanged.
                if (deleteCount > position) {
                    mList.subList(position + 1, deleteCount + 1).clear();
                    treeItems.itemState = ITEM_STATE_CLOSE;
                    notifyItemRangeRemoved(position + 1, deleteCount - position);
                    notifyItemChanged(position);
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
     * Splices in the direct children only and reports them as inserted after the parent. The
     * parent row is then refreshed so its arrow turns.
     */
    @Override
    public void onOpen(TreeItem treeItems, int position) {
        if (treeItems.child != null && treeItems.child.size() > 0) {
            mList.addAll(position + 1, treeItems.child);
            treeItems.itemState = ITEM_STATE_OPEN;
            notifyItemRangeInserted(position + 1, treeItems.child.size());
            notifyItemChanged(position);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView mTextView;

        @BindView(R.id.vDivider)
        View mDivider;

        @BindView(R.id.expend)
        ImageView state;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
