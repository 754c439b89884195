/*
 * Fills MyCardActivity's tab and pager fields from the given root view and nulls them in unbind,
 * chaining to BaseActivity_ViewBinding in both steps.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class MyCardActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCardActivity target;

  @UiThread
  public MyCardActivity_ViewBinding(MyCardActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the id is missing or the view has another class, and the quoted field
    // name appears in the message.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCardActivity target = this.target;
    // A second unbind lands here, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
