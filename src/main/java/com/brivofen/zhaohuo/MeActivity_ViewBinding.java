/*
 * Looks up nine views of a MeActivity screen by resource id, stores them in the activity's fields
 * and clears them all on unbind. A constructor must run before the activity reads those fields.
 * The held target reference lets unbind run only once per binding instance.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brivofen.core.widget.CircleImageView;

public class MeActivity_ViewBinding implements Unbinder {
  private MeActivity target;

  /**
   * Searches the whole window from its decor view, so the activity's content layout must already
   * be set or the required lookups fail.
   */
  public MeActivity_ViewBinding(MeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeActivity_ViewBinding(MeActivity target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvBusiness = Utils.findRequiredViewAsType(source, R.id.tv_business, "field 'tvBusiness'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cacheSize, "field 'tvCacheSize'", TextView.class);
    // ivMsg is filled from the iv_right id, so renaming either the field or the id means updating
    // this line.
    target.ivMsg = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivMsg'", ImageView.class);
    target.ivLangIcon = Utils.findRequiredViewAsType(source, R.id.iv_lang_icon, "field 'ivLangIcon'", ImageView.class);
    target.tvLang = Utils.findRequiredViewAsType(source, R.id.tv_lang, "field 'tvLang'", TextView.class);
  }

  @Override
  public void unbind() {
    MeActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvUsername = null;
    target.tvRole = null;
    target.tvVersion = null;
    target.tvBusiness = null;
    target.tvCacheSize = null;
    target.ivMsg = null;
    target.ivLangIcon = null;
    target.tvLang = null;
  }
}
