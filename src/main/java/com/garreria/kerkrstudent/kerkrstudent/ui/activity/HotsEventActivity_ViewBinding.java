/*
 * Binds the tv_obtain_oil text view into HotsEventActivity after the base binding has run. It
 * fails if the layout lacks that id or the view is not a TextView, and it nulls the field on
 * unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class HotsEventActivity_ViewBinding extends BaseActivity_ViewBinding {
  private HotsEventActivity target;

  @UiThread
  public HotsEventActivity_ViewBinding(HotsEventActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tv_obtain_oil = Utils.findRequiredViewAsType(source, R.id.tv_obtain_oil, "field 'tv_obtain_oil'", TextView.class);
  }

  @Override
  public void unbind() {
    HotsEventActivity target = this.target;
    // Unbinding twice throws here. This class's field is cleared before the base class clears its
    // own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_obtain_oil = null;

    super.unbind();
  }
}
