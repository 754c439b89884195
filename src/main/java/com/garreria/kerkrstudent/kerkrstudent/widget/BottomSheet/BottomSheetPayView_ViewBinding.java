/*
 * Wires the four text views of a BottomSheetPayView to the views found in its layout, and clears
 * them again on unbind. The constructor does all lookups at once on the UI thread, and unbind may
 * run only once per binding.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class BottomSheetPayView_ViewBinding implements Unbinder {
  private BottomSheetPayView target;

  @UiThread
  public BottomSheetPayView_ViewBinding(BottomSheetPayView target, View source) {
    this.target = target;

    target.tv_cost = Utils.findRequiredViewAsType(source, R.id.tv_cost, "field 'tv_cost'", TextView.class);
    target.tv_oil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'tv_oil'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.tv_pay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tv_pay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetPayView target = this.target;
    // A second unbind finds target already null and fails here, so callers must not release the
    // same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cost = null;
    target.tv_oil = null;
    target.tv_description = null;
    target.tv_pay = null;
  }
}
