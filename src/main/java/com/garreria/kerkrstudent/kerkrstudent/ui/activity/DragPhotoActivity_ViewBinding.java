/*
 * Binds the single DragPhotoView with id pv_photo into DragPhotoActivity and nulls it on unbind.
 * The base binding is set up before this field and torn down after it.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.wingsofts.dragphotoview.DragPhotoView;

public class DragPhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private DragPhotoActivity target;

  @UiThread
  public DragPhotoActivity_ViewBinding(DragPhotoActivity target, View source) {
    super(target, source);

    this.target = target;

    target.pv_photo = Utils.findRequiredViewAsType(source, R.id.pv_photo, "field 'pv_photo'", DragPhotoView.class);
  }

  @Override
  public void unbind() {
    DragPhotoActivity target = this.target;
    // Throws if unbind is called a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pv_photo = null;

    super.unbind();
  }
}
