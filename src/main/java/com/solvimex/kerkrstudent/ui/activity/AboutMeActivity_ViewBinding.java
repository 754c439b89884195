/*
 * ButterKnife binding for AboutMeActivity. After the base binding sets up tv_title, the
 * constructor finds the about title view and the five buttons in the source view and forwards
 * their clicks to the activity's handler methods. Each button is kept in a field so unbind can
 * detach its listener; BaseActivity calls unbind from onDestroy.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class AboutMeActivity_ViewBinding extends BaseActivity_ViewBinding {
  private AboutMeActivity target;

  private View userUrlButton;

  private View servicePhoneButton;

  private View connectButton;

  private View helpButton;

  private View voteButton;

  @UiThread
  public AboutMeActivity_ViewBinding(AboutMeActivity target, View source) {
    // The base constructor runs first, so the shared title view is bound before this class's
    // views.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout; the
    // quoted text names the field or method in that error.
    target.tv_kerke_title = Utils.findRequiredViewAsType(source, R.id.tv_kerke_title, "field 'tv_kerke_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_userUrl, "method 'userUrl'");
    userUrlButton = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, which keeps a fast double tap from starting two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.userUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_kefuPhone, "method 'servicePhone'");
    servicePhoneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.servicePhone();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_connect, "method 'connectMe'");
    connectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.connectMe();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'userHelp'");
    helpButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.userHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_vote, "method 'voteUs'");
    voteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.voteUs();
      }
    });
  }

  @Override
  public void unbind() {
    AboutMeActivity target = this.target;
    // A second unbind throws; clearing target straight after the check keeps that rule.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_kerke_title = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that point at the activity.
    userUrlButton.setOnClickListener(null);
    userUrlButton = null;
    servicePhoneButton.setOnClickListener(null);
    servicePhoneButton = null;
    connectButton.setOnClickListener(null);
    connectButton = null;
    helpButton.setOnClickListener(null);
    helpButton = null;
    voteButton.setOnClickListener(null);
    voteButton = null;

    // Called last, so the base binding clears tv_title after this class has cleared its own
    // fields.
    super.unbind();
  }
}
