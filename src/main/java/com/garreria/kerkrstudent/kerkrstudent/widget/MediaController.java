/*
 * A video playback controller that implements the player library's IMediaController. The
 * constructor looks up resource ids by name and creates a PopupWindow. setAnchorView then inflates
 * the media_controller layout into this view, makes it the popup's content and binds the buttons
 * and seek bar. show places the popup at the bottom of the window. An inner Handler runs two
 * message types: what 1 hides the controller when the timeout ends, and what 2 refreshes the seek
 * bar and time labels about once a second while the controller is showing and no drag is in
 * progress. Seek bar values are thousandths of the duration.
 */
package com.garreria.kerkrstudent.kerkrstudent.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController {
    public interface ScreenClickListener {
        public void onScreenClick();
    }

    public interface ShownListener {
        public void onShown();
    }

    public interface HiddenListener {
        public void onHidden();
    }

    public interface SpeedAdjustListener {
        public void onFastForwardClick();

        public void onRewindClick();

        public void onPlayClick();
    }

    private static final String TAG = "PLMediaController";
    private boolean embedded;
    private boolean instantSeeking = true;

    private int layoutId;
    private int playDrawableId;
    private int pauseDrawableId;

    private int prevId;
    private int rewId;
    private int ffwdId;
    private int nextId;
    private int seekBarId;
    private int remainTimeId;
    private int playedTimeId;
    private ImageButton prevButton;
    private ImageButton rewButton;
    private ImageButton playButton;
    private ImageButton ffwdButton;
    private ImageButton nextButton;
    private ImageButton fullScreenButton;
    private AppCompatSeekBar seekBar;
    private TextView remainTimeView;
    private TextView playedTimeView;
    private int playButtonId;
    private int fullScreenId;
    private IMediaController.MediaPlayerControl player;
    private Context appContext;
    private PopupWindow popup;
    private View controllerView;
    private long duration;
    private boolean showing;
    private boolean seeking;
    private boolean showButtons;
    private boolean seekDisabled = false;
    private AudioManager audioManager;
    /**
     * This field is static, so every instance shares it. setAnchorView(null) sets it to 0, which
     * stops auto-hide for all controllers made afterwards.
     */
    private static int timeout = 5000;
    private View anchor;
    private int animationStyle;
    private SpeedAdjustListener speedListener;

    // 当视频全屏时所需要进行的操作
    private ScreenClickListener screenClickListener;
    private ShownListener shownListener;
    private HiddenListener hiddenListener;
    /**
     * Holds the pending delayed seek, so each new drag step can cancel the one before it.
     */
    private Runnable seekRunnable;

    public MediaController(Context context) {
        super(context);
        // embedded is still false here, so resources are always resolved and the popup is always
        // created. initResources never returns false.
        if (!embedded && initResources(context))
            initPopup();
    }

    /**
     * this(context) runs initResources first, and that sets showButtons to true. The assignments
     * below override it. They take effect because findViews only reads these flags later, in
     * setAnchorView.
     */
    public MediaController(Context context, boolean showButtons, boolean seekDisabled) {
        this(context);
        this.showButtons = showButtons;
        this.seekDisabled = seekDisabled;
    }

    /**
     * Views whose id is missing (getIdentifier returned 0) come back null and are skipped. Prev
     * and next are always hidden. Fast-forward and rewind follow showButtons. The seek bar runs
     * from 0 to 1000 and stays disabled when seekDisabled is set.
     */
    private void findViews(View v) {
        prevButton = v.findViewById(prevId);
        if (prevButton != null) {
            prevButton.setVisibility(View.GONE);
        }

        nextButton = v.findViewById(nextId);
        if (nextButton != null) {
            nextButton.setVisibility(View.GONE);
        }

        ffwdButton = v.findViewById(ffwdId);
        if (ffwdButton != null) {
            ffwdButton.setOnClickListener(ffwdClickListener);
            if (!embedded) {
                ffwdButton.setVisibility(showButtons ? View.VISIBLE : View.GONE);
            }
        }

        rewButton = v.findViewById(rewId);
        if (rewButton != null) {
            rewButton.setOnClickListener(rewClickListener);
            if (!embedded) {
                rewButton.setVisibility(showButtons ? View.VISIBLE : View.GONE);
            }
        }

        playButton = v.findViewById(playButtonId);
        if (playButton != null) {
            playButton.requestFocus();
            playButton.setOnClickListener(playClickListener);
        }

        seekBar = v.findViewById(seekBarId);
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(seekBarListener);
            seekBar.setThumbOffset(0);
            seekBar.setMax(1000);
            seekBar.setEnabled(!seekDisabled);
        }

        fullScreenButton = v.findViewById(fullScreenId);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(fullScreenClickListener);
        }

        remainTimeView = v.findViewById(remainTimeId);

        playedTimeView = v.findViewById(playedTimeId);

    }

    /**
     * Ids are resolved by name in the com.solvimex.kerkrstudent package. A name that is not found
     * gives 0, so the matching view lookup in findViews returns null.
     */
    private boolean initResources(Context context) {

        // 获得在drawable里边存储的图片资源,对于图片资源只需要pauseDrawableId和playDrawableId
        pauseDrawableId = context.getResources().getIdentifier("ic_video_pause", "drawable", "com.solvimex.kerkrstudent");
        playDrawableId = context.getResources().getIdentifier("ic_video_play", "drawable", "com.solvimex.kerkrstudent");

        // 获取设计好的media_controller的Layout文件
        layoutId = context.getResources().getIdentifier("media_controller", "layout", "com.solvimex.kerkrstudent");
        prevId = context.getResources().getIdentifier("prev", "id", "com.solvimex.kerkrstudent");
        ffwdId = context.getResources().getIdentifier("ffwd", "id", "com.solvimex.kerkrstudent");
        nextId = context.getResources().getIdentifier("next", "id", "com.solvimex.kerkrstudent");
        rewId = context.getResources().getIdentifier("rew", "id", "com.solvimex.kerkrstudent");
        playButtonId = context.getResources().getIdentifier("ib_play", "id", "com.solvimex.kerkrstudent");
        seekBarId = context.getResources().getIdentifier("seek_bar", "id", "com.solvimex.kerkrstudent");
        remainTimeId = context.getResources().getIdentifier("tv_remain_time", "id", "com.solvimex.kerkrstudent");
        playedTimeId = context.getResources().getIdentifier("tv_played_time", "id", "com.solvimex.kerkrstudent");
        fullScreenId = context.getResources().getIdentifier("iv_fullScreen", "id", "com.solvimex.kerkrstudent");
        showButtons = true;
        appContext = context.getApplicationContext();
        audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return true;
    }

    /**
     * The Handler uses the looper of the thread that creates the controller. It serves both the
     * hide message (1) and the progress tick (2), and it also carries the delayed seek runnable.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            long pos;
            switch (msg.what) {
                case 1:
                    //  隐藏操作界面
                    hide();
                    break;
                case 2:
                    // 需要在视频正常播放时更新ui界面上的进度条、已经播放的时间、剩余时间
                    pos = updateProgress();
                    // 如果没有在拖动且控制栏正在显示，继续更新UI
                    if (!seeking && showing) {
                        msg = obtainMessage(2);
                        // The delay lands the next tick on the next whole second of playback. At
                        // position 12,300 ms the delay is 1000 − 300 = 700 ms.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                        updatePlayButton();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Time is cut down to whole seconds, and hours appear only when they are nonzero. For example,
     * 3,725,000 ms gives s = 3725, which is 1 h 2 min 5 s, shown as "01:02:05". 65,000 ms gives
     * "01:05".
     */
    private static String formatTime(long ms) {
        int s = (int) (ms / 1000);
        int sec = s % 60;
        int min = (s / 60) % 60;
        int hour = s / 3600;
        return (hour > 0) ? String.format(Locale.US, "%02d:%02d:%02d", hour, min, sec) : String.format(
                Locale.US,
                "%02d:%02d",
                min,
                sec);
    }

    @SuppressWarnings("deprecation")
    private void initPopup() {
        popup = new PopupWindow(appContext);
        popup.setFocusable(false);
        popup.setBackgroundDrawable(null);
        popup.setOutsideTouchable(true);

        animationStyle = android.R.style.Animation;
    }

    /**
     * IncompatibleClassChangeError from the player call is caught and ignored, and the button
     * keeps its state. The button is only ever disabled here, never enabled again.
     */
    private void updatePlayButtonState() {
        try {
            if (playButton != null && !player.canPause()) {
                playButton.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {

        }
    }

    /**
     * Returns 0 when there is no player or while the user is dragging, so the tick in the handler
     * then schedules a full 1000 ms delay.
     */
    private long updateProgress() {
        if (player == null || seeking) {
            return 0;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                // Position becomes thousandths of the duration. For example, 30,000 ms of 120,000
                // ms gives 250. A duration of 0 skips this step so the division cannot fail.
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            int percent = player.getBufferPercentage();
            // The buffer percentage runs from 0 to 100 and is scaled by 10 to fit the 0–1000 seek
            // range.
            seekBar.setSecondaryProgress(percent * 10);
        }

        this.duration = duration;

        if (remainTimeView != null) {
            // This label receives the total duration, and the cached duration is what the seek
            // listener uses to turn progress back into milliseconds.
            remainTimeView.setText(formatTime(this.duration));
        }
        if (playedTimeView != null) {
            playedTimeView.setText(formatTime(position));
        }

        return position;
    }

    /**
     * The icon shows pause while playing and play otherwise. The method does nothing until the
     * controller view and play button exist, which lets setMediaPlayer call it before
     * setAnchorView.
     */
    private void updatePlayButton() {
        if (controllerView == null || playButton == null) {
            return;
        }
        if (player.isPlaying()) {
            playButton.setImageResource(pauseDrawableId);
        } else {
            playButton.setImageResource(playDrawableId);
        }
    }

    private void togglePlayPause() {
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePlayButton();
    }

    /**
     * The listener is told about the click before the play/pause state flips, and the hide timer
     * then restarts.
     */
    private OnClickListener playClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != speedListener) {
                speedListener.onPlayClick();
            }
            togglePlayPause();
            show(timeout);
        }
    };

    private OnClickListener fullScreenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (screenClickListener != null) {
                screenClickListener.onScreenClick();
            }
            show(timeout);
        }
    };

    protected View makeControllerView() {
        LayoutInflater inflate = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout to this FrameLayout and returns this.
        // controllerView is therefore the controller itself, and setAnchorView clears its children
        // first so a second call does not duplicate the layout.
        return inflate.inflate(layoutId, this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first key-down counts: the key-up and the auto-repeat events of a held key are
        // ignored, so one press toggles exactly once.
        if (
                event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN
                        && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                        || keyCode == KeyEvent.KEYCODE_SPACE)) {
            togglePlayPause();
            show(timeout);
            if (playButton != null) {
                playButton.requestFocus();
            }
            return true;
        }

        // Stop only pauses, and only when playing. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
            if (player.isPlaying()) {
                player.pause();
                updatePlayButton();
            }
            return true;
        }

        // Back and menu always hide the controller and are consumed, so they never reach
        // super.dispatchKeyEvent.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            hide();
            return true;
        }

        // Any other key restarts the hide timer before normal dispatch.
        show(timeout);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void hide() {
        if (showing) {
            try {
                // Cancels the progress tick so it stops updating while hidden.
                handler.removeMessages(2);
                if (embedded) {
                    setVisibility(View.GONE);
                } else {
                    popup.dismiss();
                }
            } catch (IllegalArgumentException ex) {
                // Dismissing a popup whose window is already gone throws here. showing is still
                // cleared and the hidden listener still runs below.
                Log.d(TAG, "MediaController already removed");
            }
            showing = false;
            if (hiddenListener != null) {
                hiddenListener.onHidden();
            }
        }
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onFinishInflate() {
        if (controllerView != null) {
            findViews(controllerView);
        }
        super.onFinishInflate();
    }

    /**
     * Every touch is consumed. Only a finger lift restarts the hide timer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                show(timeout);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(timeout);
        return false;
    }

    /**
     * Rebuilds the popup content and rebinds all views on every call, so the layout and listeners
     * always reflect the current showButtons and seekDisabled values.
     */
    @Override
    public void setAnchorView(View view) {
        this.anchor = view;
        if (null == anchor) {
            // A timeout of 0 makes show skip scheduling the hide message, so the controller stays
            // until hide is called.
            timeout = 0;
        }
        if (!embedded) {
            removeAllViews();
            controllerView = makeControllerView();
            popup.setContentView(controllerView);
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViews(controllerView);
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (playButton != null) {
            playButton.setEnabled(enabled);
        }
        if (ffwdButton != null) {
            ffwdButton.setEnabled(enabled);
        }
        if (rewButton != null) {
            rewButton.setEnabled(enabled);
        }
        // When seekDisabled is set, the seek bar stays disabled whatever value enabled has.
        if (seekBar != null && !seekDisabled) {
            seekBar.setEnabled(enabled);
        }
        updatePlayButtonState();
        super.setEnabled(enabled);
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        this.instantSeeking = seekWhenDragging;
    }

    @Override
    public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
        this.player = player;
        updatePlayButton();
    }

    public void setOnClickSpeedAdjustListener(SpeedAdjustListener listener) {
        this.speedListener = listener;
    }

    public void setOnHiddenListener(HiddenListener l) {
        hiddenListener = l;
    }

    public void setOnScreenClickListener(ScreenClickListener l) {
        screenClickListener = l;
    }

    public void setOnShownListener(ShownListener l) {
        shownListener = l;
    }

    @Override
    public void show() {
        show(timeout);
    }

    /**
     * The parameter shadows the static timeout field. The first part runs only when not yet
     * showing. Refreshing the icon, starting the tick and rescheduling the hide run on every call.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void show(int timeout) {
        if (!showing) {
            // A null window token means the anchor is not attached to a window yet, so its system
            // UI flags are left alone.
            if (anchor != null && anchor.getWindowToken() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            if (playButton != null) {
                playButton.requestFocus();
            }
            updatePlayButtonState();
            if (embedded) {
                setVisibility(View.VISIBLE);
            } else {
                int[] location = new int[2];
                Rect anchorRect;
                if (anchor != null) {
                    anchor.getLocationOnScreen(location);
                    anchorRect =
                            new Rect(
                                    location[0],
                                    location[1],
                                    location[0] + anchor.getWidth(),
                                    location[1] + anchor.getHeight());
                    popup.setAnimationStyle(animationStyle);
                    // With Gravity.BOTTOM and y = 0, the popup sits on the bottom edge of the
                    // window, shifted by the anchor's on-screen left.
                    popup.showAtLocation(anchor, Gravity.BOTTOM, anchorRect.left, 0);
                } else {
                    // With no anchor, location stays {0, 0}, so the popup is placed at x = 0
                    // relative to the controller's own window.
                    anchorRect =
                            new Rect(
                                    location[0],
                                    location[1],
                                    location[0] + controllerView.getWidth(),
                                    location[1] + controllerView.getHeight());
                    popup.setAnimationStyle(animationStyle);
                    popup.showAtLocation(controllerView, Gravity.BOTTOM, anchorRect.left, 0);
                }
            }
            showing = true;
            if (shownListener != null) {
                shownListener.onShown();
            }
        }
        updatePlayButton();
        handler.sendEmptyMessage(2);
        // Removing the pending hide first means only the latest timeout counts. For example, a tap
        // 4 s into a 5 s timeout moves the hide to 5 s after the tap.
        if (timeout != 0) {
            handler.removeMessages(1);
            Message msg = handler.obtainMessage(1);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    // 播放进度拖动监听事件
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Progress changes made by updateProgress are ignored here. Only drags by the user
            // move the playback position.
            if (!fromuser) {
                return;
            }
            // Turns the seek value back into milliseconds with the duration cached by
            // updateProgress. For example, duration 120,000 and progress 250 give 30,000.
            final long newposition = (duration * progress) / 1000L;
            String time = formatTime(newposition);

            // Each drag step cancels the pending seek and posts a new one 200 ms later, so the
            // player only seeks once the thumb rests for 200 ms.
            if (instantSeeking) {
                handler.removeCallbacks(seekRunnable);
                seekRunnable = new Runnable() {
                    @Override
                    public void run() {
                        player.seekTo(newposition);
                    }
                };
                handler.postDelayed(seekRunnable, 200);
            }

            if (playedTimeView != null) {
                playedTimeView.setText(time);
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            seeking = true;
            // 3,600,000 ms keeps the controller up for an hour during the drag, and seeking = true
            // makes updateProgress stop moving the thumb.
            show(3600000);
            handler.removeMessages(2);
            if (instantSeeking) {
                // Music stream audio is muted during instant seeking, so the repeated seeks are
                // not heard.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Without instant seeking, one seek to the final thumb position happens on release.
            if (!instantSeeking) {
                player.seekTo((duration * bar.getProgress()) / 1000L);
            }
            show(timeout);
            handler.removeMessages(2);
            // Audio is unmuted whether or not it was muted at the start of the drag.
            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
            seeking = false;
            // Progress ticks resume one second after release, which gives the player time to reach
            // the new position.
            handler.sendEmptyMessageDelayed(2, 1000);
        }
    };

    //反退
    private OnClickListener rewClickListener = new OnClickListener() {
        // Rewind here, and fast-forward below, only notify SpeedAdjustListener and restart the
        // hide timer. Any change to playback speed or position is left to that listener.
        @Override
        public void onClick(View v) {
            // 开始反退视频了
            if (null != speedListener) {
                speedListener.onRewindClick();
            }
            show(timeout);
        }
    };

    //前进的快进键的点击事件
    private OnClickListener ffwdClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 开始快放视频了
            if (null != speedListener) {
                speedListener.onFastForwardClick();
            }
            show(timeout);
        }
    };
}
