/*
 * Binds QuestionFragment's week and history switch text views from its layout and nulls them on
 * unbind; a second unbind throws.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class QuestionFragment_ViewBinding implements Unbinder {
  private QuestionFragment target;

  @UiThread
  public QuestionFragment_ViewBinding(QuestionFragment target, View source) {
    this.target = target;

    // Both must exist as TextView in the source view, because bindListeners and showTab in
    // QuestionFragment dereference them.
    target.mSwitchWeek = Utils.findRequiredViewAsType(source, R.id.tv_switch_week, "field 'mSwitchWeek'", TextView.class);
    target.mSwitchHistory = Utils.findRequiredViewAsType(source, R.id.tv_switch_history, "field 'mSwitchHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionFragment target = this.target;
    // The first unbind nulls target, so this check turns a repeat call into an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchWeek = null;
    target.mSwitchHistory = null;
  }
}
