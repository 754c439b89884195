/*
 * Connects each view field of UserRankAdapter.ItemSignHolder to its view inside an inflated row,
 * and releases those fields again. The constructor resolves five ids inside source, and unbind
 * sets the same five fields to null, so a holder used after unbind sees only null views.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.PolygonImageView.view.PolygonImageView;

public class UserRankAdapter$ItemSignHolder_ViewBinding implements Unbinder {
  private UserRankAdapter.ItemSignHolder target;

  @UiThread
  public UserRankAdapter$ItemSignHolder_ViewBinding(UserRankAdapter.ItemSignHolder target,
      View source) {
    this.target = target;

    // Each lookup searches only within source and throws when an id is missing or has the wrong
    // type, so the sign row layout must contain all five ids, including v_self.
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.piv_avatar = Utils.findRequiredViewAsType(source, R.id.piv_avatar, "field 'piv_avatar'", PolygonImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.v_self = Utils.findRequiredView(source, R.id.v_self, "field 'v_self'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRankAdapter.ItemSignHolder target = this.target;
    // Clearing target before the fields makes a second unbind call throw here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_index = null;
    target.piv_avatar = null;
    target.tv_name = null;
    target.tv_count = null;
    target.v_self = null;
  }
}
