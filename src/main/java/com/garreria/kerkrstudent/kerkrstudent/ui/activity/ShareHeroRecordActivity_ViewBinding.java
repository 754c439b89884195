/*
 * Looks up a ShareHeroRecordActivity's swipe-refresh layout, list and app bar by id in the given
 * root view and stores them in its fields. Each lookup throws if the id is absent. unbind nulls
 * these three fields, after which the parent binding unbinds the views of the base activity.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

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
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLayout = null;
        target.mRecyclerView = null;
        target.appBarLayout = null;

        super.unbind();
    }
}
