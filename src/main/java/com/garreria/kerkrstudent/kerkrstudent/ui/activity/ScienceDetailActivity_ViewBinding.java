/*
 * Copies the detail screen's app bar, toolbar, video controller, tabs, mask, play buttons and
 * video view from a source view into the activity's fields, and clears them again on unbind. The
 * constructor runs the parent binding first and then looks up each view by id. The unbind method
 * nulls this binding's fields before handing off to the parent.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;

public class ScienceDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ScienceDetailActivity activity;

  @UiThread
  public ScienceDetailActivity_ViewBinding(ScienceDetailActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // Each lookup is required: if the id is missing or the view has another type, Butter Knife
    // throws, and the quoted field name appears in the message.
    activity.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppbarLayout'", AppBarLayout.class);
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.rl_video_controller = Utils.findRequiredViewAsType(source, R.id.rl_video_controller, "field 'rl_video_controller'", RelativeLayout.class);
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    activity.v_mask = Utils.findRequiredView(source, R.id.v_mask, "field 'v_mask'");
    activity.fab_play = Utils.findRequiredViewAsType(source, R.id.fab_play, "field 'fab_play'", FloatingActionButton.class);
    activity.ib_play = Utils.findRequiredViewAsType(source, R.id.ib_play, "field 'ib_play'", ImageButton.class);
    activity.mVideoView = Utils.findRequiredViewAsType(source, R.id.mVideoView, "field 'mVideoView'", VideoView.class);
  }

  @Override
  public void unbind() {
    ScienceDetailActivity activity = this.activity;
    // A second unbind fails here, because the line below nulls the stored activity on the first
    // call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mAppbarLayout = null;
    activity.mToolbar = null;
    activity.rl_video_controller = null;
    activity.mTabLayout = null;
    activity.v_mask = null;
    activity.fab_play = null;
    activity.ib_play = null;
    activity.mVideoView = null;

    // The parent unbind runs after this class's own fields are cleared.
    super.unbind();
  }
}
