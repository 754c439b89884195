/*
 * Binds MyCreditActivity's app bar, toolbar, points text and gift text to views found in the given
 * root, and nulls them again in unbind. Both steps chain to BaseActivity_ViewBinding.
 */
package com.solvimex.kerkrstudent.ui.activity;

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

    // Each lookup throws if the id is absent from the layout or the view is not of the requested
    // class, and the quoted field name appears in the message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tv_credit = Utils.findRequiredViewAsType(source, R.id.tv_credit, "field 'tv_credit'", TextView.class);
    target.tv_cash_gift = Utils.findRequiredViewAsType(source, R.id.tv_cash_gift, "field 'tv_cash_gift'", TextView.class);
  }

  @Override
  public void unbind() {
    MyCreditActivity target = this.target;
    // Guards against a repeated unbind: target is cleared just below, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.tv_credit = null;
    target.tv_cash_gift = null;

    super.unbind();
  }
}
