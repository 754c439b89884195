/*
 * Binds the swipe-refresh layout, recycler view and app bar of a CashGiftActivity from a root view
 * after the parent binding runs, and nulls those fields again on unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class CashGiftActivity_ViewBinding extends BaseActivity_ViewBinding {
  private CashGiftActivity target;

  @UiThread
  public CashGiftActivity_ViewBinding(CashGiftActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    CashGiftActivity target = this.target;
    // Because target is nulled on the first unbind, a second call fails here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.appBarLayout = null;

    // The parent is unbound last, after this class has cleared the three views it bound.
    super.unbind();
  }
}
