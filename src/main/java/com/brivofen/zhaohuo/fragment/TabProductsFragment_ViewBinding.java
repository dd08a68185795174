/*
 * Copies the product list screen's views into TabProductsFragment: a top bar, a tab list and
 * search box, a DrawerLayout, and filter controls. The filters are price bounds, start and end
 * dates, and supplier, purchaser, category and tag selectors with their frames. unbind nulls each
 * field. Because every lookup is required, the layout must hold each id with a view of the
 * matching class. Otherwise construction throws before the fragment can use any field.
 */
package com.brivofen.zhaohuo.fragment;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;
import com.brivofen.zhaohuo.R;

public class TabProductsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null to block repeat
   * calls.
   */
  private TabProductsFragment target;

  public TabProductsFragment_ViewBinding(TabProductsFragment target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    // tvShare is read from id iv_share and must be a TextView there. The type check uses the
    // view's actual class, not the prefix of its id.
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'tvShare'", TextView.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    // etSearch requires the ClearEditText subclass from the core widget package. A plain EditText
    // under et_search would fail this lookup.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    // The drawer must be the support-library DrawerLayout imported above. The filter views bound
    // below are looked up in the same source view as the main content.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btnClear'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    // The minimum and maximum price are two separate EditText inputs. This class only binds them
    // and does not compare their values.
    target.etMinPrice = Utils.findRequiredViewAsType(source, R.id.et_minPrice, "field 'etMinPrice'", EditText.class);
    target.etMaxPrice = Utils.findRequiredViewAsType(source, R.id.et_maxPrice, "field 'etMaxPrice'", EditText.class);
    // The start and end dates each bind two views: a TextView under a tv_ id and a FrameLayout
    // under the matching fl_ id.
    target.tvStartDateTime = Utils.findRequiredViewAsType(source, R.id.tv_startDateTime, "field 'tvStartDateTime'", TextView.class);
    target.flStartDateTime = Utils.findRequiredViewAsType(source, R.id.fl_startDateTime, "field 'flStartDateTime'", FrameLayout.class);
    target.tvEndDateTime = Utils.findRequiredViewAsType(source, R.id.tv_endDateTime, "field 'tvEndDateTime'", TextView.class);
    target.flEndDateTime = Utils.findRequiredViewAsType(source, R.id.fl_endDateTime, "field 'flEndDateTime'", FrameLayout.class);
    target.tvCategoryMore = Utils.findRequiredViewAsType(source, R.id.tv_category_more, "field 'tvCategoryMore'", TextView.class);
    target.tvTagMore = Utils.findRequiredViewAsType(source, R.id.tv_tag_more, "field 'tvTagMore'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.tvPurchaser = Utils.findRequiredViewAsType(source, R.id.tv_purchaser, "field 'tvPurchaser'", TextView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
    target.flSupplier = Utils.findRequiredViewAsType(source, R.id.fl_supplier, "field 'flSupplier'", FrameLayout.class);
    // The four frame_ fields are FrameLayouts with ids of their own, distinct from the tv_ views
    // for the same filters bound above.
    target.frameSuppliers = Utils.findRequiredViewAsType(source, R.id.frame_suppliers, "field 'frameSuppliers'", FrameLayout.class);
    target.frameOperators = Utils.findRequiredViewAsType(source, R.id.frame_operators, "field 'frameOperators'", FrameLayout.class);
    target.frameCategories = Utils.findRequiredViewAsType(source, R.id.frame_categories, "field 'frameCategories'", FrameLayout.class);
    target.frameTags = Utils.findRequiredViewAsType(source, R.id.frame_tags, "field 'frameTags'", FrameLayout.class)
    ;
    // The last three fields are ImageViews. If any lookup throws, the fields assigned before it
    // stay set and the later ones stay null.
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.iv_cart, "field 'ivCart'", ImageView.class);
    target.ivAttr = Utils.findRequiredViewAsType(source, R.id.iv_attr, "field 'ivAttr'", ImageView.class);
    target.ivDian = Utils.findRequiredViewAsType(source, R.id.iv_dian, "field 'ivDian'", ImageView.class);
  }

  @Override
  public void unbind() {
    TabProductsFragment target = this.target;
    // This is the same one-shot guard as in the other bindings: a second unbind finds target null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The order of clearing is free, since each line only drops a reference. Any field added to
    // the constructor needs a line here too.
    target.ivLeft = null;
    target.tvCancel = null;
    target.tvShare = null;
    target.rvTab = null;
    target.etSearch = null;
    target.drawerLayout = null;
    target.btnClear = null;
    target.btnConfirm = null;
    target.etMinPrice = null;
    target.etMaxPrice = null;
    target.tvStartDateTime = null;
    target.flStartDateTime = null;
    target.tvEndDateTime = null;
    target.flEndDateTime = null;
    target.tvCategoryMore = null;
    target.tvTagMore = null;
    target.tvSupplier = null;
    target.tvPurchaser = null;
    target.tvCategory = null;
    target.tvTag = null;
    target.flSupplier = null;
    target.frameSuppliers = null;
    target.frameOperators = null;
    target.frameCategories = null;
    target.frameTags = null;
    target.ivCart = null;
    target.ivAttr = null;
    target.ivDian = null;
  }
}
