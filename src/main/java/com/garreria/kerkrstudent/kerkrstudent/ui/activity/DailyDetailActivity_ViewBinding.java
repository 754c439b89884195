/*
 * Looks up the swipe-refresh container, list, card and share icon in the root view passed in and
 * assigns them to the activity, then nulls them on unbind. The base binding is built before these
 * lookups and released after these fields are cleared, so the two layers are set up and torn down
 * in mirror order.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class DailyDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DailyDetailActivity target;

  @UiThread
  public DailyDetailActivity_ViewBinding(DailyDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.cv_card = Utils.findRequiredViewAsType(source, R.id.cv_card, "field 'cv_card'", CardView.class);
    target.iv_share_btn = Utils.findRequiredViewAsType(source, R.id.iv_share_btn, "field 'iv_share_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    DailyDetailActivity target = this.target;
    // Guards against unbinding twice: target is already null after the first call, so a repeat
    // throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.cv_card = null;
    target.iv_share_btn = null;

    super.unbind();
  }
}
