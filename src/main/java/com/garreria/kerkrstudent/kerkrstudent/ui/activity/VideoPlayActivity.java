/*
 * Plays one video in a PLVideoView, taking the title, duration, path and a live flag from the
 * launching intent. The media controller's show and hide events toggle the app bar. The player's
 * info, error and completion listeners switch the error and replay overlays on and off. Off Wi-Fi,
 * playback waits behind a hint with the video length and a play button rather than starting in
 * onResume. Taps on the screen step through three aspect ratio modes, and buttons on the overlays
 * reload, replay or leave.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.solvimex.kerkrstudent.R;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.common.NetworkUtil;
import com.garreria.kerkrstudent.kerkrstudent.widget.MediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * 视频播放
 */

public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, MediaController.ScreenClickListener {
    @BindView(R.id.CoverView)
    ImageView coverView;
    @BindView(R.id.appBarLayout)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.videoView)
    PLVideoView mVideoView;
    @BindView(R.id.view_loading)
    View mLoadingView;
    @BindView(R.id.view_error_reload)
    LinearLayout mErrorView;
    @BindView(R.id.iv_reload)
    ImageView mReloadView;
    @BindView(R.id.iv_back)
    ImageView mGoBackView;
    @BindView(R.id.iv_replay)
    ImageView mReplayView;
    @BindView(R.id.view_replay)
    FrameLayout mCompleteView;
    /**
     * Created in initEvents, with arguments taken from isLive.
     */
    private MediaController mediaController;
    private boolean isLive = false;
    private String videoPath;
    private String videoTitle;
    /**
     * Read once in initData; onResume uses this stored value, so a network change while the screen
     * is open does not change how playback starts.
     */
    private boolean isWifi;
    private UserManager userSession;
    @BindView(R.id.ll_wifi_hint)
    LinearLayout ll_wifi_hint;
    private String videoTime;
    @BindView(R.id.tv_video_time)
    TextView tv_video_time;
    @BindView(R.id.tv_play)
    TextView tv_play;
    private static final String TAG = VideoPlayActivity.class.getSimpleName();

    // Cycles through the player's display aspect ratio modes
    private void setAspectRatio(int aspectRatio) {
        switch (aspectRatio) {
            case 0:
                mVideoView.setDisplayAspectRatio(0);
                break;
            case 1:
                mVideoView.setDisplayAspectRatio(4);
                break;
            case 2:
                mVideoView.setDisplayAspectRatio(1);
                break;
        }
    }

    /**
     * The toast currently on screen, kept so the next message can cancel it instead of queueing
     * behind it.
     */
    private Toast toast = null;

    private void showToast(final String message) {
        // The work is always posted to the UI thread, so the player listeners can call this
        // directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                }
                toast = Toast.makeText(VideoPlayActivity.this, message, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    @Override
    protected void initContentView() {
        // Keeps the display from dimming while this window is showing; the flag is set before the
        // layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);
    }


    @Override
    protected void initEvents() {
        // Reads videoPath and isLive, which initData fills from the intent, so those must be set
        // before this runs.
        mVideoView.setOnInfoListener(infoListener);
        mVideoView.setOnVideoSizeChangedListener(sizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(bufferingListener);
        mVideoView.setOnCompletionListener(completionListener);
        mVideoView.setOnErrorListener(errorListener);
        //设置视频路径
        mVideoView.setVideoPath(videoPath);
        mediaController = new MediaController(this, !isLive, isLive);
        mediaController.setOnScreenClickListener(this);
        mediaController.setOnShownListener(new MediaController.ShownListener() {
            @Override
            public void onShown() {
                // The app bar appears and disappears together with the playback controls.
                mAppBarLayout.setVisibility(View.VISIBLE);
            }
        });

        mediaController.setOnHiddenListener(new MediaController.HiddenListener() {
            @Override
            public void onHidden() {
                mAppBarLayout.setVisibility(View.GONE);
            }
        });
        mVideoView.setMediaController(mediaController);
        mVideoView.setEnabled(false);
        mReloadView.setOnClickListener(this);
        mGoBackView.setOnClickListener(this);
        mReplayView.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void initData() {
        userSession = UserManager.getInstance();
        videoTitle = getIntent().getStringExtra("VIDEO_TITLE");
        videoTime = getIntent().getStringExtra("VIDEO_TIME");
        tv_title.setText(videoTitle);
        isWifi = NetworkUtil.isWifi(this);
        videoPath = getIntent().getStringExtra("VIDEO_PATH");
        // Only the integer extra 1 counts as live; a missing extra defaults to 0, which is not
        // live.
        isLive = getIntent().getIntExtra("liveStreaming", 0) == 1;
        if (!isWifi) {
            ll_wifi_hint.setVisibility(View.VISIBLE);
            tv_video_time.setText("视频时长" + videoTime);
            // On a non-Wi-Fi connection the user has to confirm: the path is set again and
            // playback starts here, then the hint is hidden.
            tv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mVideoView.setVideoPath(videoPath);
                    mVideoView.start();
                    ll_wifi_hint.setVisibility(View.GONE);
                }
            });
        } else {
            ll_wifi_hint.setVisibility(View.GONE);
        }
        // The player shows and hides the loading view itself while buffering.
        mVideoView.setBufferingIndicator(mLoadingView);
    }

    private int screenMode = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                mCompleteView.setVisibility(View.GONE);
                mVideoView.stopPlayback();
                finish();
                break;
            case R.id.iv_reload:
                // There is no break after this case: reload resets the path and then falls into
                // the replay case, which starts playback.
                mErrorView.setVisibility(View.GONE);
                mVideoView.setVideoPath(videoPath);
                //重新播放
            case R.id.iv_replay:
                mVideoView.start();
                break;
        }
    }

    private int aspectIndex;

    private boolean isPortrait = false;

    /**
     * Applies the current index, then advances it with wrap-around, so taps apply indices 0, 1, 2,
     * 0 and so on; the first tap applies index 0.
     */
    @Override
    public void onScreenClick() {
        setAspectRatio(aspectIndex);
        aspectIndex++;
        if (aspectIndex > 2) aspectIndex = 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isPortrait = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        }
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
        // Dropping the reference means the next showToast will not cancel a toast shown before the
        // pause.
        toast = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Off Wi-Fi nothing starts on its own; the loading and error views are hidden so only the
        // Wi-Fi hint remains until the user taps play.
        if (isWifi) {
            mVideoView.start();
        } else {
            mLoadingView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    private long lastRenderTime = 0;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            return false;
        }
    });
    private PLOnInfoListener infoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case 701: // buffering start
                    Log.i(TAG, "BUFFERING start");
                    break;
                case 702: // buffering end
                    Log.i(TAG, "BUFFERING end");
                    break;
                case 3: // rendering start
                    // Render start clears both overlays, so a reload or replay that reaches
                    // rendering removes them.
                    mErrorView.setVisibility(View.GONE);
                    mCompleteView.setVisibility(View.GONE);
                    Log.i(TAG, "RENDERING_START");
                    lastRenderTime = System.currentTimeMillis();
                    break;
                case 802: // switched to software decoding
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
            }
        }
    };

    private PLOnErrorListener errorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            // msg is used only by the default branch; the other branches pass their own text.
            String msg = "";
            switch (errorCode) {
                case -3: // IO error: not handled here, the player keeps retrying
                    // The message depends on whether any network is available at the time of the
                    // error.
                    if (!NetworkUtil.isNetworkAvailable(VideoPlayActivity.this)) {
                        showToast("视频加载失败,检查网络...");
                    } else {
                        showToast("视频加载失败,请重试...");
                    }
                    // Returning here skips the error overlay, so for this code the user sees only
                    // the toast.
                    return false;
                case -2: // open failed
                    showToast("视频打开失败,请重试...");
                    break;
                case -4: // seek failed
                    showToast("加载失败，请重试");
                    break;
                default:
                    msg = "未知错误:(";
                    showToast(msg);
                    break;
            }
            // Every code other than -3 shows the reload overlay, whose button leads to the
            // iv_reload case of onClick.
            mErrorView.setVisibility(View.VISIBLE);
            return true;
        }
    };
    private PLOnCompletionListener completionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            // Shows the replay overlay; its button restarts playback through the iv_replay case of
            // onClick, and render start hides it again.
            mCompleteView.setVisibility(View.VISIBLE);
        }
    };
    private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
            // Buffering progress and size changes are only logged.
            Log.i(TAG, "onBufferingUpdate: " + percent);
        }
    };
    private PLOnVideoSizeChangedListener sizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };
}
