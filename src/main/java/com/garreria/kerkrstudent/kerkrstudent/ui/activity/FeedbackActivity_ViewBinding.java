/*
 * Binds FeedbackActivity's annotated view fields: the constructor looks up each of the six views
 * by ID in the source view and assigns it to the target, and unbind sets those fields back to
 * null. The base class binding handles its own fields through super in both directions.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class FeedbackActivity_ViewBinding extends BaseActivity_ViewBinding {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type; the field description is used in that error message.
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.et_feedback_content = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'et_feedback_content'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws. The target reference is cleared first, so this binding cannot touch
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppbarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.et_feedback_content = null;
    target.tv_send = null;
    target.ll_bottom = null;

    super.unbind();
  }
}
