/*
 * Connects a ListActivity to its layout. The constructors look up each required view under a root
 * view and store it in the activity's fields. They also attach debounced click handlers that send
 * the right icon to add and the clear button to close. unbind undoes this once: it nulls the
 * fields and detaches both listeners, so the activity no longer holds its views after teardown.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;
import com.brivofen.widget.SideBar;

public class ListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks this binding as already cleared.
   */
  private ListActivity target;

  /**
   * The exact view that received the add listener, kept so unbind can detach it.
   */
  private View viewIvRight;

  private View viewBtnClear;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * activity content.
   */
  public ListActivity_ViewBinding(ListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ListActivity_ViewBinding(final ListActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    // Fetched as a plain view first because it serves both the field and the click handler;
    // castView then checks that it is an ImageView. A missing id makes the lookup throw an
    // IllegalStateException that names the field and method.
    View view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'add'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    viewIvRight = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap calls add only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.add(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.flSearch = Utils.findRequiredViewAsType(source, R.id.fl_search, "field 'flSearch'", FrameLayout.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llBtn'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'close'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", TextView.class);
    viewBtnClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close(v);
      }
    });
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'sideBar'", SideBar.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tv_btn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // A second call fails here rather than nulling fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.ivRight = null;
    target.tvTitle = null;
    target.etSearch = null;
    target.flSearch = null;
    target.llBtn = null;
    target.btnClear = null;
    target.btnConfirm = null;
    target.sideBar = null;
    target.tvMsg = null;
    target.tvBtn = null;

    // Clearing the listeners drops the inner classes that capture target, so the views stop
    // referencing the activity.
    viewIvRight.setOnClickListener(null);
    viewIvRight = null;
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
  }
}
