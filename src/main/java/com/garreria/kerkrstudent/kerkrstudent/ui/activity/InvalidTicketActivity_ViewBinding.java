/*
 * Binds InvalidTicketActivity's recycler view and swipe-refresh layout after the base binding has
 * run, and clears both on unbind. The activity's initData configures these fields, so they must be
 * bound before it runs.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class InvalidTicketActivity_ViewBinding extends BaseActivity_ViewBinding {
  private InvalidTicketActivity target;

  @UiThread
  public InvalidTicketActivity_ViewBinding(InvalidTicketActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    // Each lookup throws if the layout lacks the id or the view has a different type.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InvalidTicketActivity target = this.target;
    // A second unbind throws here instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    super.unbind();
  }
}
