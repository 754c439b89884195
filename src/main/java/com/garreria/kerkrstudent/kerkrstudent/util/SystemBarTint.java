/*
 * Puts a plain view, as tall as the system's status bar dimension, at the top of the activity's
 * decor view. Callers then show, hide and colour it. The constructor builds that one view, and the
 * other methods only change its visibility or background.
 */
package com.garreria.kerkrstudent.kerkrstudent.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the status bar by laying a coloured view of its height over the top of the window.
 */
public class SystemBarTint {

    private final View statusBarView;

    public SystemBarTint(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int height = 0;
        // The height comes from the platform's status_bar_height dimension. getIdentifier returns
        // 0 when no such resource exists, and the view then stays 0 px tall.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        statusBarView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        // Starts hidden, so nothing covers the window until setStatusBarTintEnabled(true) is
        // called.
        statusBarView.setVisibility(View.GONE);
        // Added last to the decor view, which is a FrameLayout, so it is drawn over the content
        // already there.
        decor.addView(statusBarView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintResource(int res) {
        statusBarView.setBackgroundColor(ContextCompat.getColor(statusBarView.getContext(), res));
    }

    public void setStatusBarTintColor(int color) {
        statusBarView.setBackgroundColor(color);
    }
}
