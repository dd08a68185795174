/*
 * Connects a TreeAdapter.ViewHolder to the arrow, title and divider views of one row, throwing if
 * any id is missing. unbind later sets those fields back to null.
 */
package com.brivofen.zhaohuo.adapter.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.zhaohuo.R;

public class TreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TreeAdapter.ViewHolder target;

  public TreeAdapter$ViewHolder_ViewBinding(TreeAdapter.ViewHolder target, View source) {
    this.target = target;

    target.state = Utils.findRequiredViewAsType(source, R.id.expend, "field 'state'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTextView'", TextView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.vDivider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    TreeAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so calling unbind again on the same instance throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.state = null;
    target.mTextView = null;
    target.mDivider = null;
  }
}
