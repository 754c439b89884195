/*
 * Connects EventDetailActivity's @BindView fields to views in the inflated layout. The constructor
 * lets the base binding bind its fields first, then looks up each id in source, requiring the view
 * to exist and have the given type; the quoted field name labels the failure. unbind releases the
 * stored target first, so a second call throws IllegalStateException, then nulls each field and
 * finally runs the base unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class EventDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Held until unbind and then cleared, which marks the binding as used up.
     */
    private EventDetailActivity target;

    @UiThread
    public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.fl_webview = Utils.findRequiredViewAsType(source, R.id.fl_webview, "field 'fl_webview'", FrameLayout.class);
        target.tv_sign_num = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tv_sign_num'", TextView.class);
        target.tv_max_sign_num = Utils.findRequiredViewAsType(source, R.id.tv_max_sign_num, "field 'tv_max_sign_num'", TextView.class);
        target.tv_sign_up = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tv_sign_up'", TextView.class);
        target.ll_bottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottomView, "field 'll_bottomView'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        EventDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity's views read as null, which is why the WebView
        // progress callback checks mProgressBar before using it.
        target.mAppbarLayout = null;
        target.mToolbar = null;
        target.mProgressBar = null;
        target.fl_webview = null;
        target.tv_sign_num = null;
        target.tv_max_sign_num = null;
        target.tv_sign_up = null;
        target.ll_bottomView = null;

        super.unbind();
    }
}
