/*
 * Wires the doodle screen's views into DoodleActivity: a connecting panel with avatar, teacher
 * name, hint and close button, and a doodle panel with a photo, a frame holding the DoodleView,
 * two scroll views, the tv_time and tv_oil labels, and the pen and end buttons. The constructor
 * runs the base binding and then looks up each view by id under the root view. unbind nulls every
 * one of these activity fields and only then hands off to the base unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.module.doodle.DoodleView;
import com.garreria.kerkrstudent.kerkrstudent.widget.CircleImageView;

public class DoodleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DoodleActivity target;

  @UiThread
  public DoodleActivity_ViewBinding(DoodleActivity target, View source) {
    // The base binding must run first so its inherited fields are set before this class adds its
    // own. Utils.findRequiredViewAsType throws if an id is missing from the layout or the view has
    // a different class, so a layout change shows up at bind time.
    super(target, source);

    this.target = target;

    target.ll_connecting_layout = Utils.findRequiredViewAsType(source, R.id.ll_connecting_layout, "field 'll_connecting_layout'", LinearLayout.class);
    target.ll_doodle_layout = Utils.findRequiredViewAsType(source, R.id.ll_doodle_layout, "field 'll_doodle_layout'", LinearLayout.class);
    target.civ_avatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civ_avatar'", CircleImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    target.tv_connecting_hint = Utils.findRequiredViewAsType(source, R.id.tv_connecting_hint, "field 'tv_connecting_hint'", TextView.class);
    target.btn_close_session = Utils.findRequiredViewAsType(source, R.id.btn_close_session, "field 'btn_close_session'", Button.class);
    target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
    target.fl_doodleView = Utils.findRequiredViewAsType(source, R.id.fl_doodleView, "field 'fl_doodleView'", FrameLayout.class);
    // myDoodleView is looked up by its own id from the root rather than through fl_doodleView, so
    // it only has to exist somewhere under source.
    target.myDoodleView = Utils.findRequiredViewAsType(source, R.id.myDoodleView, "field 'myDoodleView'", DoodleView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_oil = Utils.findRequiredViewAsType(source, R.id.tv_oil, "field 'tv_oil'", TextView.class);
    // sv_v must be a ScrollView and sv_h a HorizontalScrollView, so the layout ids have to point
    // at views of exactly those kinds or the cast check fails.
    target.sv_v = Utils.findRequiredViewAsType(source, R.id.sv_v, "field 'sv_v'", ScrollView.class);
    target.sv_h = Utils.findRequiredViewAsType(source, R.id.sv_h, "field 'sv_h'", HorizontalScrollView.class);
    target.btn_doodle_pen = Utils.findRequiredViewAsType(source, R.id.btn_doodle_pen, "field 'btn_doodle_pen'", Button.class);
    target.btn_end = Utils.findRequiredViewAsType(source, R.id.btn_end, "field 'btn_end'", Button.class);
  }

  @Override
  public void unbind() {
    DoodleActivity target = this.target;
    // A repeated unbind finds target already null and throws, so the fields below are cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_connecting_layout = null;
    target.ll_doodle_layout = null;
    target.civ_avatar = null;
    target.tv_teacher_name = null;
    target.tv_connecting_hint = null;
    target.btn_close_session = null;
    target.iv_photo = null;
    target.fl_doodleView = null;
    target.myDoodleView = null;
    target.tv_time = null;
    target.tv_oil = null;
    target.sv_v = null;
    target.sv_h = null;
    target.btn_doodle_pen = null;
    target.btn_end = null;

    super.unbind();
  }
}
