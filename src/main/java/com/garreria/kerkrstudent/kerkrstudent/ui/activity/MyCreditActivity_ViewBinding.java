/*
 * Binds MyCreditActivity's app bar, toolbar and two text views from the source view after the base
 * binding has run, and nulls them in unbind. A second unbind throws IllegalStateException.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class MyCreditActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MyCreditActivity target;

  @UiThread
  public MyCreditActivity_ViewBinding(MyCreditActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tv_credit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tv_credit'", TextView.class);
    target.tv_cash_gift = Utils.findRequiredViewAsType(source, R.id.tv_cash_gift, "field 'tv_cash_gift'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCreditActivity target = this.target;
    // Fails on a repeated unbind so the base unbind never runs twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.tv_credit = null;
    target.tv_cash_gift = null;

    super.unbind();
  }
}
