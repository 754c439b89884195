/*
 * Attaches the footer row's single text view to ItemFooterHolder and clears it on unbind. The
 * constructor must run first, and unbind works only once.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class UserCardAdapter$ItemFooterHolder_ViewBinding implements Unbinder {
  private UserCardAdapter.ItemFooterHolder target;

  @UiThread
  public UserCardAdapter$ItemFooterHolder_ViewBinding(UserCardAdapter.ItemFooterHolder target,
      View source) {
    this.target = target;

    // Throws if the footer layout has no view with this id or the view is not a TextView.
    target.tv_invalid_ticket = Utils.findRequiredViewAsType(source, R.id.tv_invalid_ticket, "field 'tv_invalid_ticket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardAdapter.ItemFooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference here makes any later unbind throw at the check above.
    this.target = null;

    target.tv_invalid_ticket = null;
  }
}
