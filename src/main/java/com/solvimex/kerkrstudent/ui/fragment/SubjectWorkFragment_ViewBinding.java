/*
 * Wires the view fields of SubjectWorkFragment to a layout root and clears them again. The
 * constructor finds each of the five views by id and casts it to the field's type, failing if a
 * view is absent or of another type, so every subject layout must contain all five ids.
 */
package com.solvimex.kerkrstudent.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar;

public class SubjectWorkFragment_ViewBinding implements Unbinder {
  private SubjectWorkFragment target;

  @UiThread
  public SubjectWorkFragment_ViewBinding(SubjectWorkFragment target, View source) {
    this.target = target;

    target.cameraContent = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'cameraContent'", FrameLayout.class);
    target.iv_subject_title = Utils.findRequiredViewAsType(source, R.id.iv_subject_title, "field 'iv_subject_title'", ImageView.class);
    target.tv_work_status = Utils.findRequiredViewAsType(source, R.id.tv_work_status, "field 'tv_work_status'", TextView.class);
    target.iv_camera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'iv_camera'", ImageView.class);
    target.homeworkStatus = Utils.findRequiredViewAsType(source, R.id.rpb_work_status, "field 'homeworkStatus'", RoundProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectWorkFragment target = this.target;
    // unbind works only once: it forgets the target first, so a second call throws, then nulls
    // each view field so the fragment no longer holds the old views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraContent = null;
    target.iv_subject_title = null;
    target.tv_work_status = null;
    target.iv_camera = null;
    target.homeworkStatus = null;
  }
}
