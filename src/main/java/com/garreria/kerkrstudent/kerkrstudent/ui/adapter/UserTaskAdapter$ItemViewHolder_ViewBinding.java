/*
 * Connects the four view fields of UserTaskAdapter.ItemViewHolder to their views inside an
 * inflated task row, and releases them again. The constructor resolves the ids inside source, and
 * unbind sets the same fields to null.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class UserTaskAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private UserTaskAdapter.ItemViewHolder target;

  @UiThread
  public UserTaskAdapter$ItemViewHolder_ViewBinding(UserTaskAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or has the wrong type, so the task row layout must
    // contain all four ids.
    target.iv_task_logo = Utils.findRequiredViewAsType(source, R.id.iv_task_logo, "field 'iv_task_logo'", ImageView.class);
    target.tv_task_name = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'tv_task_name'", TextView.class);
    target.tv_task_des = Utils.findRequiredViewAsType(source, R.id.tv_task_des, "field 'tv_task_des'", TextView.class);
    target.tv_action = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tv_action'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserTaskAdapter.ItemViewHolder target = this.target;
    // Because target is cleared first, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_task_logo = null;
    target.tv_task_name = null;
    target.tv_task_des = null;
    target.tv_action = null;
  }
}
