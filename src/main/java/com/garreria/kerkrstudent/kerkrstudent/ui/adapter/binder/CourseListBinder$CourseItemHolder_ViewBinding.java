/*
 * Connects the seven view fields of a course row holder to views in the row's root and disconnects
 * them again. The constructor looks up each view by id. unbind nulls every field and then the
 * stored holder.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter.binder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class CourseListBinder$CourseItemHolder_ViewBinding implements Unbinder {
  private CourseListBinder.CourseItemHolder holder;

  @UiThread
  public CourseListBinder$CourseItemHolder_ViewBinding(CourseListBinder.CourseItemHolder target, View source) {
    this.holder = target;

    // Each lookup fails at once if the layout lacks the id or the view has another type, so a
    // layout change breaks binding at row creation, not at first use.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
    target.tv_course_title = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tv_course_title'", TextView.class);
    target.tv_course_info = Utils.findRequiredViewAsType(source, R.id.tv_course_info, "field 'tv_course_info'", TextView.class);
    target.tv_course_des = Utils.findRequiredViewAsType(source, R.id.tv_course_des, "field 'tv_course_des'", TextView.class);
    target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    target.tv_cost_obtain = Utils.findRequiredViewAsType(source, R.id.tv_cost_obtain, "field 'tv_cost_obtain'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseListBinder.CourseItemHolder holder = this.holder;
    // A second unbind finds the holder already null and throws here rather than silently doing
    // nothing.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");

    holder.iv_cover = null;
    holder.tv_subject = null;
    holder.tv_course_title = null;
    holder.tv_course_info = null;
    holder.tv_course_des = null;
    holder.tv_join = null;
    holder.tv_cost_obtain = null;

    // Clearing the reference last is what makes the null check above detect a repeated unbind.
    this.holder = null;
  }
}
