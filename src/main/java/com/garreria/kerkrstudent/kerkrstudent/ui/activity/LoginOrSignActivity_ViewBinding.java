/*
 * Connects LoginOrSignActivity's two buttons to its login and signUp methods through debouncing
 * click listeners, and removes those listeners on unbind. Both button IDs are required, so a
 * layout without one of them makes the constructor throw.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class LoginOrSignActivity_ViewBinding extends BaseActivity_ViewBinding {
  private LoginOrSignActivity target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View viewBtnLogin;

  private View viewBtnSignUp;

  @UiThread
  public LoginOrSignActivity_ViewBinding(final LoginOrSignActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    viewBtnLogin = view;
    // The debouncing listener ignores a second click that arrives before the first one is handled,
    // so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'signUp'");
    viewBtnSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signUp();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target is already null. Removing the listeners stops the
    // buttons from keeping the activity reachable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target = null;

    viewBtnLogin.setOnClickListener(null);
    viewBtnLogin = null;
    viewBtnSignUp.setOnClickListener(null);
    viewBtnSignUp = null;

    super.unbind();
  }
}
