/*
 * Looks up each view field of MineFragment in the inflated layout and assigns it, then clears the
 * fields again on unbind. Construction must happen after the fragment's view exists. unbind may be
 * called only once.
 */
package com.solvimex.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;
import com.garreria.kerkrstudent.kerkrstudent.widget.SettingView;

/**
 * Binds the view fields of S's MineFragment and nulls them on unbind.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing or its view has another type; the quoted
    // field name goes into that error.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
    target.topCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.topCoordinatorLayout, "field 'topCoordinatorLayout'", CoordinatorLayout.class);
    target.iv_user_avatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'iv_user_avatar'", CircleImageView.class);
    target.tv_kerke_id = Utils.findRequiredViewAsType(source, R.id.tv_kerke_id, "field 'tv_kerke_id'", TextView.class);
    target.tv_user_extra_info = Utils.findRequiredViewAsType(source, R.id.tv_user_extra_info, "field 'tv_user_extra_info'", TextView.class);
    target.iv_modify_info = Utils.findRequiredViewAsType(source, R.id.iv_modify_info, "field 'iv_modify_info'", ImageView.class);
    target.sv_my_credit = Utils.findRequiredViewAsType(source, R.id.sv_my_credit, "field 'sv_my_credit'", SettingView.class);
    target.sv_task = Utils.findRequiredViewAsType(source, R.id.sv_task, "field 'sv_task'", SettingView.class);
    target.sv_gas_station = Utils.findRequiredViewAsType(source, R.id.sv_gas_station, "field 'sv_gas_station'", SettingView.class);
    target.sv_my_card = Utils.findRequiredViewAsType(source, R.id.sv_my_card, "field 'sv_my_card'", SettingView.class);
    target.sv_setting = Utils.findRequiredViewAsType(source, R.id.sv_setting, "field 'sv_setting'", SettingView.class);
    target.sv_share = Utils.findRequiredViewAsType(source, R.id.sv_share, "field 'sv_share'", SettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the fragment reference first is what makes that second call fail.
    this.target = null;

    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.mFab = null;
    target.topCoordinatorLayout = null;
    target.iv_user_avatar = null;
    target.tv_kerke_id = null;
    target.tv_user_extra_info = null;
    target.iv_modify_info = null;
    target.sv_my_credit = null;
    target.sv_task = null;
    target.sv_gas_station = null;
    target.sv_my_card = null;
    target.sv_setting = null;
    target.sv_share = null;
  }
}
