/*
 * Connects a GoodsListAdapter.ItemHolder to its row view: the constructor looks up the image and
 * the two text views by id and stores them in the holder's fields, and unbind clears those fields
 * together with the holder reference.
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

public class GoodsListAdapter$ItemHolder_ViewBinding implements Unbinder {
  private GoodsListAdapter.ItemHolder holder;

  @UiThread
  public GoodsListAdapter$ItemHolder_ViewBinding(GoodsListAdapter.ItemHolder holder, View source) {
    this.holder = holder;

    // A missing id or a view of another type makes the lookup throw, with the quoted field name in
    // the message.
    holder.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    holder.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    holder.tv_goods_count = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tv_goods_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListAdapter.ItemHolder holder = this.holder;
    // The holder reference is cleared on the first call, so a second unbind throws.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.iv_image = null;
    holder.tv_goods_name = null;
    holder.tv_goods_count = null;
  }
}
