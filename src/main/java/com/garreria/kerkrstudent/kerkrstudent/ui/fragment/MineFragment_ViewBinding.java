/*
 * Connects MineFragment's eighteen view fields to its layout. The constructor finds each view by
 * id with a checked cast and writes it into the fragment, and unbind sets every one back to null.
 * The fields are layout containers, a toolbar, image and text views, SettingView rows and
 * LinearLayout entries. The expected order is one construction per inflated view, then a single
 * unbind; unbinding twice throws.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;
import com.garreria.kerkrstudent.kerkrstudent.widget.SettingView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and the only state this binder keeps.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the stated class. A
    // layout change that drops or retypes one of these views therefore fails here at bind time
    // rather than later inside MineFragment.
    target.topCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.topCoordinatorLayout, "field 'topCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The field is typed CircleImageView, so the element with this id must be that widget or a
    // subclass of it.
    target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", CircleImageView.class);
    target.tv_kerke_id = Utils.findRequiredViewAsType(source, R.id.tv_kerke_id, "field 'tv_kerke_id'", TextView.class);
    target.tv_user_extra_info = Utils.findRequiredViewAsType(source, R.id.tv_user_extra_info, "field 'tv_user_extra_info'", TextView.class);
    target.iv_modify_info = Utils.findRequiredViewAsType(source, R.id.iv_modify_info, "field 'iv_modify_info'", ImageView.class);
    // The six rows from here down to sv_course are all SettingView; turning one into another view
    // type in the layout breaks this cast.
    target.sv_gas_station = Utils.findRequiredViewAsType(source, R.id.sv_gas_station, "field 'sv_gas_station'", SettingView.class);
    target.sv_task = Utils.findRequiredViewAsType(source, R.id.sv_task, "field 'sv_task'", SettingView.class);
    target.sv_my_credit = Utils.findRequiredViewAsType(source, R.id.sv_my_credit, "field 'sv_my_credit'", SettingView.class);
    target.sv_my_card = Utils.findRequiredViewAsType(source, R.id.sv_my_card, "field 'sv_my_card'", SettingView.class);
    target.sv_setting = Utils.findRequiredViewAsType(source, R.id.sv_setting, "field 'sv_setting'", SettingView.class);
    target.sv_share = Utils.findRequiredViewAsType(source, R.id.sv_share, "field 'sv_share'", SettingView.class);
    target.sv_course = Utils.findRequiredViewAsType(source, R.id.sv_course, "field 'sv_course'", SettingView.class);
    // Four LinearLayout containers follow, looked up and cast the same way.
    target.ll_feedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'll_feedback'", LinearLayout.class);
    target.ll_group = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.ll_wallet = Utils.findRequiredViewAsType(source, R.id.ll_wallet, "field 'll_wallet'", LinearLayout.class);
    target.ll_gas_station = Utils.findRequiredViewAsType(source, R.id.ll_gas_station, "field 'll_gas_station'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Stops a double unbind, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The nulls mirror the constructor one for one. A field added there needs its own line here,
    // or the fragment keeps that view after unbind.
    target.topCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.iv_user_avatar = null;
    target.tv_kerke_id = null;
    target.tv_user_extra_info = null;
    target.iv_modify_info = null;
    target.sv_gas_station = null;
    target.sv_task = null;
    target.sv_my_credit = null;
    target.sv_my_card = null;
    target.sv_setting = null;
    target.sv_share = null;
    target.sv_course = null;
    target.ll_feedback = null;
    target.ll_group = null;
    target.ll_wallet = null;
    target.ll_gas_station = null;
  }
}
