/*
 * Wires HomeworkFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up seven views by resource id, casts each to its field's type and writes it
 * straight into the fragment. unbind nulls the same seven fields. Build the binder after the
 * layout exists and unbind it once, because a second unbind throws.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.NoticeView.NoticeView;
import com.rd.PageIndicatorView;

import nl.dionsegijn.konfetti.KonfettiView;

public class HomeworkFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, and setting it to null there is what marks the bindings as
   * cleared.
   */
  private HomeworkFragment target;

  @UiThread
  public HomeworkFragment_ViewBinding(HomeworkFragment target, View source) {
    this.target = target;

    // The quoted field name only feeds the error Butter Knife raises when the id is missing or the
    // view has another type.
    target.mHomeViewPager = Utils.findRequiredViewAsType(source, R.id.vp_homework, "field 'mHomeViewPager'", ViewPager.class);
    target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'mIndicatorView'", PageIndicatorView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
    target.noticeView = Utils.findRequiredViewAsType(source, R.id.noticeView, "field 'noticeView'", NoticeView.class);
    target.viewKonfetti = Utils.findRequiredViewAsType(source, R.id.viewKonfetti, "field 'viewKonfetti'", KonfettiView.class);
    target.iv_fast_pay = Utils.findRequiredViewAsType(source, R.id.iv_fast_pay, "field 'iv_fast_pay'", ImageView.class);
    target.iv_help = Utils.findRequiredViewAsType(source, R.id.iv_help, "field 'iv_help'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeworkFragment target = this.target;
    // A second call finds target already null, so it fails here instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeViewPager = null;
    target.mIndicatorView = null;
    target.tv_help = null;
    target.noticeView = null;
    target.viewKonfetti = null;
    target.iv_fast_pay = null;
    target.iv_help = null;
  }
}
