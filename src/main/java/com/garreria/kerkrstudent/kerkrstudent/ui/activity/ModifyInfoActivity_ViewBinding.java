/*
 * Binds ModifyInfoActivity's profile views from a source view and wires four debounced click
 * handlers to the activity's edit methods (avatar, name, grade, location). The constructor lets
 * the base binding run first, then looks up each required view by id and writes it into the
 * activity's fields. It keeps the four clickable views in its own fields so that unbind can detach
 * their listeners later. unbind clears everything in the opposite direction, releases the base
 * binding last, and throws if called a second time.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;

public class ModifyInfoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ModifyInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on this view; the same holds for
   * the three view fields below.
   */
  private View viewUserAvatar;

  private View viewNickName;

  private View viewGrade;

  private View viewLocation;

  @UiThread
  public ModifyInfoActivity_ViewBinding(final ModifyInfoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rl_main = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rl_main'", RelativeLayout.class);
    target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
    // The avatar is both a bound field and a click target, so it is found once as a plain View,
    // reused for the listener, and cast separately for the field.
    view = Utils.findRequiredView(source, R.id.iv_user_avatar, "field 'iv_user_avatar' and method 'showModifyAvatar'");
    target.iv_user_avatar = Utils.castView(view, R.id.iv_user_avatar, "field 'iv_user_avatar'", CircleImageView.class);
    viewUserAvatar = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double
    // tap calls showModifyAvatar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showModifyAvatar();
      }
    });
    target.tv_user_id = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'tv_user_id'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_grade = Utils.findRequiredViewAsType(source, R.id.tv_user_grade, "field 'tv_user_grade'", TextView.class);
    target.tv_user_location = Utils.findRequiredViewAsType(source, R.id.tv_user_location, "field 'tv_user_location'", TextView.class);
    target.vs_save_hint = Utils.findRequiredViewAsType(source, R.id.vs_save_hint, "field 'vs_save_hint'", ViewStub.class);
    // The nickname row is only a click target, so it has no field on the activity, unlike the
    // avatar; grade and location rows below follow the same pattern.
    view = Utils.findRequiredView(source, R.id.rl_nick_name, "method 'modifyName'");
    viewNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyName();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_grade, "method 'modifyGrade'");
    viewGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyGrade();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_location, "method 'modifyLocation'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyLocation();
      }
    });
  }

  @Override
  public void unbind() {
    ModifyInfoActivity target = this.target;
    // A second unbind fails loudly instead of dereferencing the already cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_main = null;
    target.mAppbarLayout = null;
    target.iv_user_avatar = null;
    target.tv_user_id = null;
    target.tv_user_name = null;
    target.tv_user_grade = null;
    target.tv_user_location = null;
    target.vs_save_hint = null;

    // The anonymous listeners capture target, so detaching them stops the views from keeping the
    // activity reachable after unbinding.
    viewUserAvatar.setOnClickListener(null);
    viewUserAvatar = null;
    viewNickName.setOnClickListener(null);
    viewNickName = null;
    viewGrade.setOnClickListener(null);
    viewGrade = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;

    // The base binding is released only after this subclass has cleared its own fields and
    // listeners.
    super.unbind();
  }
}
