/*
 * Connects UserTaskActivity's four view fields to the views in its layout and releases them again.
 * The constructor looks each view up by id in source, checks its type and stores it in the
 * activity; unbind nulls the same fields and then lets the base binding clear its own.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.stepview.HorizontalStepView;

public class UserTaskActivity_ViewBinding extends BaseActivity_ViewBinding {
  private UserTaskActivity target;

  @UiThread
  public UserTaskActivity_ViewBinding(UserTaskActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing view, or one of the wrong type, makes this lookup throw with the field name in the
    // message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.tv_sign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tv_sign'", TextView.class);
    target.mStepView = Utils.findRequiredViewAsType(source, R.id.step_view, "field 'mStepView'", HorizontalStepView.class);
  }

  @Override
  public void unbind() {
    UserTaskActivity target = this.target;
    // A second unbind fails here, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.tv_sign = null;
    target.mStepView = null;

    super.unbind();
  }
}
