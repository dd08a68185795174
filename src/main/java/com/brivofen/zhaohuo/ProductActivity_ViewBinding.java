/*
 * Connects the views of the ProductActivity screen to fields of the activity, and wires four click
 * handlers to it. The constructor looks up every id under one root view and stores the typed view
 * in the target. The submit, find, find-same and tv_right views also get debouncing listeners that
 * call the matching methods on the target, and the binding keeps those views so unbind can detach
 * the listeners. unbind nulls the fields, then removes the listeners, and throws if it is called a
 * second time.
 */
package com.brivofen.zhaohuo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brivofen.core.widget.SwitchView;
import com.brivofen.widget.AnimVoiceImageView;

public class ProductActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; the null check in unbind relies on this.
   */
  private ProductActivity target;

  /**
   * Kept only to remove listeners in unbind; the activity's own fields for these buttons are
   * cleared separately.
   */
  private View submitView;
  private View findView;
  private View findSameView;
  private View saveView;

  public ProductActivity_ViewBinding(ProductActivity target) {
    // The decor view is the search root, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous click listeners capture it and call the activity
   * directly.
   */
  public ProductActivity_ViewBinding(final ProductActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing under source or the view has another class,
    // naming the field in the message. A failure stops construction with the earlier fields
    // already assigned.
    target.rlSupplier = Utils.findRequiredViewAsType(source, R.id.rl_supplier, "field 'rlSupplier'", RelativeLayout.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCategory'", TextView.class);
    target.rlCategory = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rlCategory'", RelativeLayout.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvTag'", TextView.class);
    target.rlLabel = Utils.findRequiredViewAsType(source, R.id.rl_label, "field 'rlLabel'", RelativeLayout.class);
    target.tvSupplierPrefix = Utils.findRequiredViewAsType(source, R.id.tv_supplier_prefix, "field 'tvSupplierPrefix'", TextView.class);
    target.tvSupplier = Utils.findRequiredViewAsType(source, R.id.tv_supplier, "field 'tvSupplier'", TextView.class);
    target.etMemo = Utils.findRequiredViewAsType(source, R.id.et_memo, "field 'etMemo'", EditText.class);
    target.etProTitle = Utils.findRequiredViewAsType(source, R.id.et_pro_title, "field 'etProTitle'", EditText.class);
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.rvAttr = Utils.findRequiredViewAsType(source, R.id.rv_attr, "field 'rvAttr'", RecyclerView.class);
    target.switchOpenExtras = Utils.findRequiredViewAsType(source, R.id.swipe_openExtras, "field 'switchOpenExtras'", SwitchView.class);
    target.switchRecommended = Utils.findRequiredViewAsType(source, R.id.switch_recommended, "field 'switchRecommended'", SwitchView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.rlAudio = Utils.findRequiredViewAsType(source, R.id.rl_audio, "field 'rlAudio'", RelativeLayout.class);
    target.tvVoice = Utils.findRequiredViewAsType(source, R.id.tv_voice, "field 'tvVoice'", TextView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", AnimVoiceImageView.class);
    View view;
    // Looked up once untyped and then cast, so the field and the listener refer to the same view
    // instance.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // The debouncing listener drops a repeated click that comes before the earlier one has been
    // handled, so a double tap reaches submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_find, "field 'btnFind' and method 'find'");
    target.btnFind = Utils.castView(view, R.id.btn_find, "field 'btnFind'", Button.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.find(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_findSame, "field 'btnFindSame' and method 'findTheSame'");
    target.btnFindSame = Utils.castView(view, R.id.btn_findSame, "field 'btnFindSame'", Button.class);
    findSameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.findTheSame(v);
      }
    });
    target.rvColors = Utils.findRequiredViewAsType(source, R.id.rv_colors, "field 'rvColors'", RecyclerView.class);
    // Only a save handler is bound here; the activity has no field for tv_right, so saveView alone
    // refers to it.
    view = Utils.findRequiredView(source, R.id.tv_right, "method 'save'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProductActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference the already cleared
    // listener views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSupplier = null;
    target.tvCategory = null;
    target.rlCategory = null;
    target.tvTag = null;
    target.rlLabel = null;
    target.tvSupplierPrefix = null;
    target.tvSupplier = null;
    target.etMemo = null;
    target.etProTitle = null;
    target.rvImage = null;
    target.rvAttr = null;
    target.switchOpenExtras = null;
    target.switchRecommended = null;
    target.ivVoice = null;
    target.rlAudio = null;
    target.tvVoice = null;
    target.ivPlay = null;
    target.btnSubmit = null;
    target.btnFind = null;
    target.btnFindSame = null;
    target.rvColors = null;

    // Detaching the listeners stops the views from keeping the activity reachable and from calling
    // its methods after unbind.
    submitView.setOnClickListener(null);
    submitView = null;
    findView.setOnClickListener(null);
    findView = null;
    findSameView.setOnClickListener(null);
    findSameView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
