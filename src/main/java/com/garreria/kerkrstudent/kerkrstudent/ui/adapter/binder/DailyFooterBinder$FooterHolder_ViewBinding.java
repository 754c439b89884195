/*
 * Connects the footer holder's rating bar field to its view by id, and clears it on unbind. A
 * second unbind throws IllegalStateException.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.MyRatingBar;

public class DailyFooterBinder$FooterHolder_ViewBinding implements Unbinder {
  private DailyFooterBinder.FooterHolder holder;

  @UiThread
  public DailyFooterBinder$FooterHolder_ViewBinding(DailyFooterBinder.FooterHolder target, View source) {
    this.holder = target;

    // Fails at once if the id is missing or the view is not a MyRatingBar.
    target.ratingBarScore = Utils.findRequiredViewAsType(source, R.id.ratingBarScore, "field 'ratingBarScore'", MyRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyFooterBinder.FooterHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.ratingBarScore = null;

    // Nulling the holder last lets the check above detect a repeated unbind.
    this.holder = null;
  }
}
