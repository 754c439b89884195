/*
 * Connects VideoPlayActivity's fourteen view fields to the views in its layout and later releases
 * them. The constructor first lets the base binding do its lookups, then finds each view by id in
 * source and assigns it to the activity. A missing view, or one whose type does not match the
 * field, makes the lookup throw with the field name in the message. unbind reverses this: it
 * clears the stored activity, nulls the same fields and then calls the base unbind. A second call
 * throws IllegalStateException because the target is already gone.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solvimex.kerkrstudent.R;
import com.pili.pldroid.player.widget.PLVideoView;

public class VideoPlayActivity_ViewBinding extends BaseActivity_ViewBinding {
  private VideoPlayActivity target;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
    super(target, source);

    this.target = target;

    // The ids used here match the BindView annotations on the activity's fields.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoView.class);
    // mLoadingView is declared as a plain View, so it is fetched without a type check.
    target.mLoadingView = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoadingView'");
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.view_error_reload, "field 'mErrorView'", LinearLayout.class);
    target.mReloadView = Utils.findRequiredViewAsType(source, R.id.iv_reload, "field 'mReloadView'", ImageView.class);
    target.mGoBackView = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mGoBackView'", ImageView.class);
    target.mReplayView = Utils.findRequiredViewAsType(source, R.id.iv_replay, "field 'mReplayView'", ImageView.class);
    target.mCompleteView = Utils.findRequiredViewAsType(source, R.id.view_replay, "field 'mCompleteView'", FrameLayout.class);
    target.ll_wifi_hint = Utils.findRequiredViewAsType(source, R.id.ll_wifi_hint, "field 'll_wifi_hint'", LinearLayout.class);
    target.tv_video_time = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tv_video_time'", TextView.class);
    target.tv_play = Utils.findRequiredViewAsType(source, R.id.tv_play, "field 'tv_play'", TextView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.CoverView, "field 'coverView'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoPlayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity's views be released even if this binding object is
    // kept.
    target.mAppBarLayout = null;
    target.mToolbar = null;
    target.tv_title = null;
    target.mVideoView = null;
    target.mLoadingView = null;
    target.mErrorView = null;
    target.mReloadView = null;
    target.mGoBackView = null;
    target.mReplayView = null;
    target.mCompleteView = null;
    target.ll_wifi_hint = null;
    target.tv_video_time = null;
    target.tv_play = null;
    target.coverView = null;

    super.unbind();
  }
}
