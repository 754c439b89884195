/*
 * Binds the footer row's rating bar into a DailyDetailAdapter.FooterHolder. The constructor looks
 * up the required view by id under the given root and assigns it. unbind clears that field once; a
 * second call throws IllegalStateException because the stored target is already null.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.MyRatingBar;

public class DailyDetailAdapter$FooterHolder_ViewBinding implements Unbinder {
  private DailyDetailAdapter.FooterHolder target;

  @UiThread
  public DailyDetailAdapter$FooterHolder_ViewBinding(DailyDetailAdapter.FooterHolder target,
      View source) {
    this.target = target;

    target.ratingBarScore = Utils.findRequiredViewAsType(source, R.id.ratingBarScore, "field 'ratingBarScore'", MyRatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyDetailAdapter.FooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBarScore = null;
  }
}
