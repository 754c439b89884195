/*
 * Binds SplashActivity's version text, advert image and progress ring by id after the superclass
 * binding, failing if a required view is missing or of the wrong type. unbind clears the same
 * three fields and then calls the superclass unbind.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.widget.RoundProgressBar2;

public class SplashActivity_ViewBinding extends BaseActivity_ViewBinding {
    private SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tv_app_version = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tv_app_version'", TextView.class);
        target.iv_welcome_show = Utils.findRequiredViewAsType(source, R.id.iv_welcome_show, "field 'iv_welcome_show'", ImageView.class);
        target.rb_progress = Utils.findRequiredViewAsType(source, R.id.rb_progress, "field 'rb_progress'", RoundProgressBar2.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_app_version = null;
        target.iv_welcome_show = null;
        target.rb_progress = null;

        super.unbind();
    }
}
