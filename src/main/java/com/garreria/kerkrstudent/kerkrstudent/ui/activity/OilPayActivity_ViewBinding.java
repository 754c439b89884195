/*
 * Connects OilPayActivity's view fields to the views in its layout and lets them go again. The
 * constructor looks each view up by id in source and checks its type, and unbind clears the fields
 * before the base binding clears its own.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class OilPayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OilPayActivity target;

  @UiThread
  public OilPayActivity_ViewBinding(OilPayActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws an exception naming the field if the view is missing or has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.iv_cpk = Utils.findRequiredViewAsType(source, R.id.iv_cpk, "field 'iv_cpk'", ImageView.class);
    target.tv_pay_agreement = Utils.findRequiredViewAsType(source, R.id.tv_pay_agreement, "field 'tv_pay_agreement'", TextView.class);
    target.tv_pay_count = Utils.findRequiredViewAsType(source, R.id.tv_pay_count, "field 'tv_pay_count'", TextView.class);
  }

  @Override
  public void unbind() {
    OilPayActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_pay = null;
    target.iv_cpk = null;
    target.tv_pay_agreement = null;
    target.tv_pay_count = null;

    // The base class's fields are cleared last, after this class's own.
    super.unbind();
  }
}
