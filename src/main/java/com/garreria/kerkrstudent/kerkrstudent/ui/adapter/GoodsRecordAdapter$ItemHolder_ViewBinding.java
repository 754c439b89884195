/*
 * Connects a GoodsRecordAdapter.ItemHolder to its row view by looking up ten views by id. The
 * icon, the text views and the gift image are looked up with their expected types (ImageView,
 * TextView, TriangleImageView). The two connector lines are fetched as plain Views, since the
 * adapter only changes their visibility. unbind nulls every field and the holder reference.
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
import com.garreria.kerkrstudent.kerkrstudent.widget.TriangleImageView;

public class GoodsRecordAdapter$ItemHolder_ViewBinding implements Unbinder {
  private GoodsRecordAdapter.ItemHolder holder;

  @UiThread
  public GoodsRecordAdapter$ItemHolder_ViewBinding(GoodsRecordAdapter.ItemHolder holder, View source) {
    this.holder = holder;

    // Each required lookup throws, naming the field, if the id is absent from the row or the view
    // has a different type.
    holder.iv_goods_type = Utils.findRequiredViewAsType(source, R.id.iv_goods_type, "field 'iv_goods_type'", ImageView.class);
    holder.v_line_top = Utils.findRequiredView(source, R.id.v_line_top, "field 'v_line_top'");
    holder.v_line_bottom = Utils.findRequiredView(source, R.id.v_line_bottom, "field 'v_line_bottom'");
    holder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    holder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    holder.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    holder.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    holder.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    // The view with this id in the layout must be a TriangleImageView or a subclass, or the lookup
    // throws.
    holder.tiv_goods_img = Utils.findRequiredViewAsType(source, R.id.tiv_goods_img, "field 'tiv_goods_img'", TriangleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsRecordAdapter.ItemHolder holder = this.holder;
    // A second unbind throws because the first call cleared the holder reference.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.iv_goods_type = null;
    holder.v_line_top = null;
    holder.v_line_bottom = null;
    holder.tv_name = null;
    holder.tv_cost = null;
    holder.tv_count = null;
    holder.tv_status = null;
    holder.tv_month = null;
    holder.tv_day = null;
    holder.tiv_goods_img = null;
  }
}
