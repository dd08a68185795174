/*
 * Assigns ProductsActivity's back icon, search field, tab strip and drawer layout by looking each
 * one up by id. The one-argument constructor searches the window's decor view. unbind nulls all
 * four fields and the stored target, and throws IllegalStateException if called again.
 */
package com.brivofen.zhaohuo;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.ClearEditText;

public class ProductsActivity_ViewBinding implements Unbinder {
  private ProductsActivity target;

  public ProductsActivity_ViewBinding(ProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ProductsActivity_ViewBinding(ProductsActivity target, View source) {
    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.rvTab = Utils.findRequiredViewAsType(source, R.id.rv_tab, "field 'rvTab'", RecyclerView.class);
    // Lookup fails with the quoted field name if the id is missing or the view is not a
    // DrawerLayout.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    ProductsActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.etSearch = null;
    target.rvTab = null;
    target.drawerLayout = null;
  }
}
