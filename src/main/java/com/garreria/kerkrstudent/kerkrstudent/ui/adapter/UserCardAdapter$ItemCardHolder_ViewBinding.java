/*
 * Attaches the views of one card row to the ItemCardHolder fields, and detaches them later. The
 * constructor finds each view by id inside the row's root view and stores it on the holder. unbind
 * then drops the holder reference and nulls every field, and it can succeed only once per binding.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class UserCardAdapter$ItemCardHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null here means the bindings were already
   * cleared.
   */
  private UserCardAdapter.ItemCardHolder target;

  @UiThread
  public UserCardAdapter$ItemCardHolder_ViewBinding(UserCardAdapter.ItemCardHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the layout lacks the id or the view has
    // another type, so the row layout must contain all ten views.
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_discounts = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'tv_discounts'", TextView.class);
    target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    target.tv_card_type = Utils.findRequiredViewAsType(source, R.id.tv_card_type, "field 'tv_card_type'", TextView.class);
    target.tv_card_title = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tv_card_title'", TextView.class);
    target.tv_due_time = Utils.findRequiredViewAsType(source, R.id.tv_due_time, "field 'tv_due_time'", TextView.class);
    target.tv_use_it = Utils.findRequiredViewAsType(source, R.id.tv_use_it, "field 'tv_use_it'", TextView.class);
    target.iv_used_hint = Utils.findRequiredViewAsType(source, R.id.iv_used_hint, "field 'iv_used_hint'", ImageView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardAdapter.ItemCardHolder target = this.target;
    // The reference is cleared just below, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, the holder no longer references the row's views.
    target.tv_unit = null;
    target.tv_discounts = null;
    target.tv_limit = null;
    target.tv_card_type = null;
    target.tv_card_title = null;
    target.tv_due_time = null;
    target.tv_use_it = null;
    target.iv_used_hint = null;
    target.tv_hint = null;
    target.rl_header = null;
  }
}
