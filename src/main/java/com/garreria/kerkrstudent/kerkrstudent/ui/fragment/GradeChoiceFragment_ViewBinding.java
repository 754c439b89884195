/*
 * Connects GradeChoiceFragment's submit button field to the view with id btn_complete, failing if
 * that view is missing or of another type, and clears the field again on unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

/**
 * Binds only btn_complete for GradeChoiceFragment. The grade buttons are looked up by hand in
 * createContentView.
 */
public class GradeChoiceFragment_ViewBinding implements Unbinder {
  private GradeChoiceFragment target;

  @UiThread
  public GradeChoiceFragment_ViewBinding(GradeChoiceFragment target, View source) {
    this.target = target;

    target.btn_complete = Utils.findRequiredViewAsType(source, R.id.btn_complete, "field 'btn_complete'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeChoiceFragment target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_complete = null;
  }
}
