/*
 * Binds the activity's five view fields by resource id once the layout is set, and clears them
 * again in unbind. Utils.findRequiredViewAsType fails if a view is missing or has a different
 * type.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.rd.PageIndicatorView;

public class ShareHeroActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ShareHeroActivity activity;

  @UiThread
  public ShareHeroActivity_ViewBinding(ShareHeroActivity activity, View view) {
    super(activity, view);

    this.activity = activity;

    activity.tvInviteCount = Utils.findRequiredViewAsType(view, R.id.tv_invite_count, "field 'tvInviteCount'", TextView.class);
    activity.tvExchange = Utils.findRequiredViewAsType(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    activity.viewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    activity.pageIndicator = Utils.findRequiredViewAsType(view, R.id.pageIndicator, "field 'pageIndicator'", PageIndicatorView.class);
    activity.llBottomHint = Utils.findRequiredViewAsType(view, R.id.ll_bottom_hint, "field 'llBottomHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ShareHeroActivity activity = this.activity;
    // The binding can be released only once: unbind clears the activity reference, so a second
    // call throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.tvInviteCount = null;
    activity.tvExchange = null;
    activity.viewPager = null;
    activity.pageIndicator = null;
    activity.llBottomHint = null;

    // The base fields are released after this class's own fields.
    super.unbind();
  }
}
