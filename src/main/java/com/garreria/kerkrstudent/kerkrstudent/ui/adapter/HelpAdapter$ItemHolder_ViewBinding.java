/*
 * Connects a HelpAdapter.ItemHolder to its row by looking up its single ImageView by id, and
 * unbind clears it. A second unbind throws because the first call nulls the holder reference.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class HelpAdapter$ItemHolder_ViewBinding implements Unbinder {
  private HelpAdapter.ItemHolder holder;

  @UiThread
  public HelpAdapter$ItemHolder_ViewBinding(HelpAdapter.ItemHolder holder, View source) {
    this.holder = holder;

    // Throws, naming the field, if the id is missing or the view is not an ImageView.
    holder.tv_image = Utils.findRequiredViewAsType(source, R.id.tv_image, "field 'tv_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpAdapter.ItemHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tv_image = null;
  }
}
