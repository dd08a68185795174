/*
 * Connects a CategoryTreeAdapter.ViewHolder to the views inside one inflated row. The constructor
 * looks up six views by id and stores them in the holder's fields, and unbind later sets those
 * fields back to null.
 */
package com.brivofen.zhaohuo.adapter.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;

public class CategoryTreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryTreeAdapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the row has no view with that id, so the
   * layout must contain all six views.
   */
  public CategoryTreeAdapter$ViewHolder_ViewBinding(CategoryTreeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTextView'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'mDivider'");
    target.state = Utils.findRequiredViewAsType(source, R.id.expend, "field 'state'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivDel'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryTreeAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call on the same instance throws instead of
    // clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mDivider = null;
    target.state = null;
    target.ivAdd = null;
    target.ivEdit = null;
    target.ivDel = null;
  }
}
