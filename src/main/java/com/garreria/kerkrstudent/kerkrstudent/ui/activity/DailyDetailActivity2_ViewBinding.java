/*
 * Finds the swipe-refresh container, list, card and share icon in the given root view and stores
 * them in the activity's fields, then clears them again on unbind. The constructor sets up the
 * base class binding first and unbind tears it down last, so these fields are filled after the
 * inherited ones and released before them.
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

public class DailyDetailActivity2_ViewBinding extends BaseActivity_ViewBinding {
  private DailyDetailActivity2 target;

  @UiThread
  public DailyDetailActivity2_ViewBinding(DailyDetailActivity2 target, View source) {
    super(target, source);

    this.target = target;

    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.cv_card = Utils.findRequiredViewAsType(source, R.id.cv_card, "field 'cv_card'", CardView.class);
    target.iv_share_btn = Utils.findRequiredViewAsType(source, R.id.iv_share_btn, "field 'iv_share_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    DailyDetailActivity2 target = this.target;
    // The first unbind nulls target, so a second call fails here and each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.cv_card = null;
    target.iv_share_btn = null;

    super.unbind();
  }
}
