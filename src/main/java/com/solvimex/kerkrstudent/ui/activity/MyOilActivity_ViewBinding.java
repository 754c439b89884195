/*
 * Binds MyOilActivity's animated oil counter, pay button, hint text and confetti view to views
 * found in the given root, and clears them in unbind, chaining to BaseActivity_ViewBinding in both
 * steps.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.NumberAnimTextView;

import nl.dionsegijn.konfetti.KonfettiView;

public class MyOilActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyOilActivity target;

  @UiThread
  public MyOilActivity_ViewBinding(MyOilActivity target, View source) {
    super(target, source);

    this.target = target;

    // The layout's tv_remain_oil must be a NumberAnimTextView. A missing id or another view class
    // makes this lookup throw, with the field name in the message.
    target.tv_remain_oil = Utils.findRequiredViewAsType(source, R.id.tv_remain_oil, "field 'tv_remain_oil'", NumberAnimTextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    target.tv_oil_hint = Utils.findRequiredViewAsType(source, R.id.tv_oil_hint, "field 'tv_oil_hint'", TextView.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
  }

  @Override
  public void unbind() {
    MyOilActivity target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_remain_oil = null;
    target.tv_pay = null;
    target.tv_oil_hint = null;
    target.viewKonfetti = null;

    super.unbind();
  }
}
