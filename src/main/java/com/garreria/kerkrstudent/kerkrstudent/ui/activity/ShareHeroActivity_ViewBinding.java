/*
 * Binds five views from a ShareHeroActivity's layout to its fields and clears them again, while
 * the parent binding handles the views of the shared base activity. The constructor looks up each
 * view by id in the given root view and casts it to the field's type, throwing if the id is
 * absent. unbind nulls the same fields and then lets the parent unbind.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.rd.PageIndicatorView;

public class ShareHeroActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * Holds a reference only between construction and unbind. It becomes null afterwards, which is
     * how a repeated unbind is detected.
     */
    private ShareHeroActivity target;

    @UiThread
    public ShareHeroActivity_ViewBinding(ShareHeroActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvInviteCount = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'tvInviteCount'", TextView.class);
        target.tvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", PageIndicatorView.class);
        target.llBottomHint = Utils.findRequiredViewAsType(source, R.id.ll_bottom_hint, "field 'llBottomHint'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ShareHeroActivity target = this.target;
        // A second call finds target already null and throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInviteCount = null;
        target.tvExchange = null;
        target.viewPager = null;
        target.pageIndicator = null;
        target.llBottomHint = null;

        // The parent unbinds last, after this class's own fields are cleared.
        super.unbind();
    }
}
