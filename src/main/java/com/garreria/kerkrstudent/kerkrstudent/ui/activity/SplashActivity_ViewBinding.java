/*
 * Connects the splash screen's version text, advert image and progress ring to its fields by id,
 * throwing if an id is absent, and clears them on unbind. It implements Unbinder itself with no
 * parent binding, matching the splash activity's direct AppCompatActivity base.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar2;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
        target.iv_welcome_show = Utils.findRequiredViewAsType(source, R.id.iv_welcome_show, "field 'iv_welcome_show'", ImageView.class);
        target.rb_progress = Utils.findRequiredViewAsType(source, R.id.rb_progress, "field 'rb_progress'", RoundProgressBar2.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_app_version = null;
        target.iv_welcome_show = null;
        target.rb_progress = null;
    }
}
