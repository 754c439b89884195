/*
 * Attaches the six views of a goods row to ItemGoodsHolder and clears them again. The constructor
 * resolves every id inside the row view and assigns the matching holder fields. unbind takes the
 * stored holder, forgets it and then nulls those fields, so a second call throws.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class UserCardAdapter$ItemGoodsHolder_ViewBinding implements Unbinder {
  private UserCardAdapter.ItemGoodsHolder target;

  @UiThread
  public UserCardAdapter$ItemGoodsHolder_ViewBinding(UserCardAdapter.ItemGoodsHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws, naming the quoted field, when the id is absent from the goods
    // layout or the view has another type.
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.tv_due_time = Utils.findRequiredViewAsType(source, R.id.tv_due_time, "field 'tv_due_time'", TextView.class);
    target.tv_use_it = Utils.findRequiredViewAsType(source, R.id.tv_use_it, "field 'tv_use_it'", TextView.class);
    target.iv_used_hint = Utils.findRequiredViewAsType(source, R.id.iv_used_hint, "field 'iv_used_hint'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardAdapter.ItemGoodsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the field resets makes any later unbind hit the check above.
    this.target = null;

    target.iv_logo = null;
    target.tv_title = null;
    target.tv_info = null;
    target.tv_due_time = null;
    target.tv_use_it = null;
    target.iv_used_hint = null;
  }
}
