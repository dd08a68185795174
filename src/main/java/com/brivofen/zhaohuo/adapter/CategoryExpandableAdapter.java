/*
 * Adapts a two-level list of Category objects (groups, each with an optional child list) for an
 * expandable list view, keeping at most one selection as a group index plus a child index. Group
 * and child rows both read the shared fields mSelectGroupPos and mSelectChildPos, and tapping a
 * row rewrites them and calls notifyDataSetChanged so every visible row recolours. In edit mode
 * the add, edit and delete icons forward to OnItemClickListener, which decides what to change;
 * remove then drops the row and clears the selection. add, addGroup, enableEdit and
 * setExpandableModeList do not refresh the view, so callers must call notifyDataSetChanged after
 * them.
 */
package com.brivofen.zhaohuo.adapter;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.core.util.ListUtils;
import com.brivofen.dao.Category;
import com.brivofen.zhaohuo.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {
    private List<Category> mList;
    private Context mContext;
    /**
     * Fetched once and used by both row builders to look up views inside a row by id.
     */
    private ViewHolder mViewHolder;
    /**
     * -1 means nothing is selected; a value of 0 or more with mSelectChildPos at -1 means the
     * group itself is selected.
     */
    private int mSelectGroupPos = -1;
    /**
     * Index inside the group at mSelectGroupPos; -1 means the selection is a group or nothing.
     */
    private int mSelectChildPos = -1;
    /**
     * When true, rows show add, edit and delete icons instead of the check icon.
     */
    private boolean mEnableEdit;
    public OnItemClickListener listener;

    public CategoryExpandableAdapter(List<Category> list, Context context) {
        mContext = context;
        mList = list;
        mViewHolder = ViewHolder.getInstance();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onAddChild(Category item, int pos);

        void onDel(Category item, int groupPos, int childPos);

        void onEdit(Category item);

        void onItemClick(int pos, Category item);
    }

    /**
     * 列表子项是否可点击
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Child selection is checked first, then group selection, else null; e.g. group 2 with child 0
     * returns the first child of group 2, while group 2 with child -1 returns group 2 itself.
     */
    public Category getSelectItem() {
        if (mSelectChildPos >= 0) {
            return mList.get(mSelectGroupPos).child.get(mSelectChildPos);
        }
        if (mSelectGroupPos < 0) {
            return null;
        }
        return mList.get(mSelectGroupPos);
    }

    /**
     * 添加列表项
     */
    public void add(int position, Category item) {
        // A new list is created whenever ListUtils.isEmpty reports the child list empty, so the
        // insert below always has a list to go into.
        if (ListUtils.isEmpty(mList.get(position).child)) {
            mList.get(position).child = new ArrayList<>();
        }
        // Inserts at the front, so the new child shows first in its group.
        mList.get(position).child.add(0, item);
    }

    /**
     * 添加组
     */
    public void addGroup(Category item) {
        // New groups go to the top of the list.
        mList.add(0, item);
    }

    /**
     * 删除指定列表项
     */
    public void remove(int groupPosition, int childPosition) {
        // The group delete button sends -1 here, which removes the whole group together with its
        // children.
        if (childPosition >= 0) {
            mList.get(groupPosition).child.remove(childPosition);
        } else {
            mList.remove(groupPosition);
        }
        // Selection is cleared because the stored indices may now point at a different row or past
        // the end.
        mSelectGroupPos = -1;
        mSelectChildPos = -1;
        notifyDataSetChanged();
    }

    public void enableEdit(boolean enable) {
        this.mEnableEdit = enable;
    }

    public void setExpandableModeList(List<Category> list) {
        // Swaps the list reference only; selection indices and the displayed rows are left as they
        // are.
        this.mList = list;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mList == null) {
            return null;
        }
        // A group without children may hold a null list, which yields null rather than an
        // exception.
        List<Category> childs = mList.get(groupPosition).child;
        return childs == null ? null : childs.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every id is 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_child, parent, false);
        }

        final Category category = mList.get(groupPosition).child.get(childPosition);
        final String name = category.name;

        // Both indices must match, so a selected group (child index -1) never highlights any of
        // its children.
        final boolean isSelected = (mSelectGroupPos == groupPosition && mSelectChildPos == childPosition);

        TextView tv = (TextView) mViewHolder.get(convertView, R.id.item_child_name_tv);
        tv.setText(name);
        tv.setTextColor(mContext.getResources().getColor(isSelected ? R.color.kRedColor : R.color.kTextColor));
        final ImageView ivCheck = (ImageView) mViewHolder.get(convertView, R.id.iv_check);
        ivCheck.setSelected(isSelected);
        // Tapping selects this child; if its check icon was already selected from the last bind,
        // the selection is cleared instead, so a second tap toggles it off.
        mViewHolder.get(convertView, R.id.rootView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectGroupPos = groupPosition;
                mSelectChildPos = childPosition;
                if (ivCheck.isSelected()) {
                    mSelectGroupPos = -1;
                    mSelectChildPos = -1;
                }
                notifyDataSetChanged();
            }
        });

        ImageView ivEdit = (ImageView) mViewHolder.get(convertView, R.id.iv_edit);
        ImageView ivDel = (ImageView) mViewHolder.get(convertView, R.id.iv_del);
        if (mEnableEdit) {
            ivCheck.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            ivEdit.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEdit(category);
                }
            });
            ivDel.setOnClickListener(v -> {
                if (listener != null) {
                    // Positions are the ones captured when this row was bound.
                    listener.onDel(category, groupPosition, childPosition);
                }
            });
        } else {
            ivEdit.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (mList == null) {
            return 0;
        }
        List<Category> childs = mList.get(groupPosition).child;
        return childs == null ? 0 : childs.size();
    }

    /**
     * 展开箭头动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void rotationExpandIcon(final ImageView expand, float fromDegrees, float toDegrees) {
        // ValueAnimator and setRotation need API 11; with a duration of 0 the arrow jumps straight
        // to the final angle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromDegrees, toDegrees);
            valueAnimator.setDuration(0);// 动画时间
            valueAnimator.setInterpolator(new DecelerateInterpolator());// 设置动画插入器，减速
            // 动画更新监听器
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // 当动画更新的时候，得到当前的值
                    float rotationValue = (Float) valueAnimator.getAnimatedValue();
                    expand.setRotation(rotationValue);// 旋转
                }
            });
            valueAnimator.start();// 开始执行动画
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList == null ? null : mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category_group, parent, false);
        }

        final Category category = mList.get(groupPosition);
        // A group counts as selected only while no child is selected.
        final boolean isSelected = (mSelectGroupPos == groupPosition && mSelectChildPos == -1);

        TextView tv = (TextView) mViewHolder.get(convertView, R.id.item_group_name_tv);
        String name = category.name;
        // Appends the child count, e.g. a group named Shoes with 3 children shows Shoes(3).
        if (!ListUtils.isEmpty(category.child)) {
            name = name + "(" + category.child.size() + ")";
        }
        tv.setText(name);
        tv.setTextColor(mContext.getResources().getColor(isSelected ? R.color.kRedColor : R.color.kTextColor));
        final ImageView ivCheck = (ImageView) mViewHolder.get(convertView, R.id.iv_check);
        ivCheck.setSelected(isSelected);
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles this group; the child index is always reset, so choosing a group drops
                // any selected child.
                if (ivCheck.isSelected()) {
                    mSelectGroupPos = -1;
                } else {
                    mSelectGroupPos = groupPosition;
                }
                mSelectChildPos = -1;
                notifyDataSetChanged();
            }
        });

        ImageView iv = (ImageView) mViewHolder.get(convertView, R.id.item_group_icon_iv);
        // The icon is reset on every bind, then turned to 90 degrees when expanded and back to 0
        // when collapsed.
        iv.setImageResource(R.drawable.ic_right_black_24dp);
        if (isExpanded) {
            rotationExpandIcon(iv, 0f, 90f);
        } else {
            rotationExpandIcon(iv, 90f, 0f);
        }

        ImageView ivAdd = (ImageView) mViewHolder.get(convertView, R.id.iv_add);
        ImageView ivEdit = (ImageView) mViewHolder.get(convertView, R.id.iv_edit);
        ImageView ivDel = (ImageView) mViewHolder.get(convertView, R.id.iv_del);
        if (mEnableEdit) {
            ivCheck.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.VISIBLE);
            ivDel.setVisibility(View.VISIBLE);
            ivAdd.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddChild(category, groupPosition);
                }
            });
            ivEdit.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onEdit(category);
                }
            });
            ivDel.setOnClickListener(v -> {
                if (listener != null) {
                    // Child position -1 makes remove delete the whole group if the listener passes
                    // it through.
                    listener.onDel(category, groupPosition, -1);
                }
            });
        } else {
            ivAdd.setVisibility(View.GONE);
            ivEdit.setVisibility(View.GONE);
            ivDel.setVisibility(View.GONE);
            ivCheck.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public int getImageMipmapRes(Context context, String img) {
        // Looks up a mipmap resource by name in this app's package; getIdentifier returns 0 when
        // no such resource exists.
        return context.getResources().getIdentifier(img, "mipmap", context.getPackageName());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
