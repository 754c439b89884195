/*
 * Binds QuestionDetailFragment's tab layout and pager to views in the inflated layout and nulls
 * them in unbind, which may run only once.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class QuestionDetailFragment_ViewBinding implements Unbinder {
  private QuestionDetailFragment target;

  @UiThread
  public QuestionDetailFragment_ViewBinding(QuestionDetailFragment target, View source) {
    this.target = target;

    // The source view must contain tabLayout and viewPager with these types, or binding throws
    // before initView uses them.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailFragment target = this.target;
    // The first unbind nulls target, so calling it again ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
