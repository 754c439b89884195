/*
 * Fills the six text views of a TicketSelectAdapter item holder from the row layout and nulls them
 * on unbind, so the holder stops pointing at views once released. Lookups happen in the
 * constructor, which must run on the UI thread.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class TicketSelectAdapter$ItemHolder_ViewBinding implements Unbinder {
  private TicketSelectAdapter.ItemHolder target;

  @UiThread
  public TicketSelectAdapter$ItemHolder_ViewBinding(TicketSelectAdapter.ItemHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row or the
    // view is not a TextView, so a layout change breaks binding at once rather than at first use.
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_discounts = Utils.findRequiredViewAsType(source, R.id.tv_discounts, "field 'tv_discounts'", TextView.class);
    target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", TextView.class);
    target.tv_card_title = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tv_card_title'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_due_time = Utils.findRequiredViewAsType(source, R.id.tv_due_time, "field 'tv_due_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketSelectAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_unit = null;
    target.tv_discounts = null;
    target.tv_limit = null;
    target.tv_card_title = null;
    target.tv_hint = null;
    target.tv_due_time = null;
  }
}
