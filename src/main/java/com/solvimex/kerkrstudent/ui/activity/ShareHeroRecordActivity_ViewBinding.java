/*
 * Binds ShareHeroRecordActivity's swipe layout, recycler view and app bar by id after the
 * superclass binding, failing if a required view is missing or of the wrong type. unbind clears
 * the same fields and then calls the superclass unbind.
 */
package com.solvimex.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class ShareHeroRecordActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ShareHeroRecordActivity target;

    @UiThread
    public ShareHeroRecordActivity_ViewBinding(ShareHeroRecordActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    }

    @Override
    public void unbind() {
        ShareHeroRecordActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws here and no field is
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.appBarLayout = null;

        super.unbind();
    }
}
