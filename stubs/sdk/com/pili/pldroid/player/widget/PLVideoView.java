package com.pili.pldroid.player.widget;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.io.File;

/**
 * Stand-in for PLDroidPlayer's video view (a video renderer): it decodes and draws nothing, but keeps the source it is given, a playing/paused state, a duration and a position that runs with the clock and that seeks change, and calls the app's listeners and media controller as a player does.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    private static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    private static final int ERROR_CODE_OPEN_FAILED = -2;

    /** Every source that opens plays as a clip of this length and frame size. */
    private static final long CLIP_DURATION = 60000;
    private static final int CLIP_WIDTH = 1280;
    private static final int CLIP_HEIGHT = 720;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final int STATE_ERROR = -1;

    private String videoPath;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private long duration;
    private long position;
    private long playingSince;
    private int bufferPercentage;
    private int displayAspectRatio;

    private IMediaController mediaController;
    private View bufferingIndicator;
    private PLOnInfoListener onInfoListener;
    private PLOnVideoSizeChangedListener onVideoSizeChangedListener;
    private PLOnBufferingUpdateListener onBufferingUpdateListener;
    private PLOnCompletionListener onCompletionListener;
    private PLOnErrorListener onErrorListener;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            onOpened();
        }
    };

    private final Runnable completionTask = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
        showBuffering(state == STATE_PREPARING);
    }

    public void setDisplayAspectRatio(int ratio) {
        // The ratio is only stored, and nothing in the layout or drawing reads it, unlike
        // PLDroidPlayer, which scales the picture to fit the chosen ratio.
        displayAspectRatio = ratio;
        requestLayout();
    }

    /** Opens the source anew: playback state and position start over, and it opens once the view is on screen. */
    public void setVideoPath(String path) {
        removeCallbacks(prepareTask);
        removeCallbacks(completionTask);
        videoPath = path;
        state = STATE_PREPARING;
        startWhenPrepared = false;
        duration = 0;
        position = 0;
        bufferPercentage = 0;
        if (mediaController != null) {
            mediaController.setEnabled(false);
        }
        showBuffering(true);
        post(prepareTask);
    }

    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(isInPlaybackState());
        }
    }

    @Override
    public void start() {
        if (state == STATE_PREPARED || state == STATE_PAUSED || state == STATE_COMPLETED) {
            beginPlaying();
        } else if (state == STATE_PREPARING) {
            startWhenPrepared = true;
        }
    }

    @Override
    public void pause() {
        startWhenPrepared = false;
        if (state == STATE_PLAYING) {
            position = getCurrentPosition();
            removeCallbacks(completionTask);
            state = STATE_PAUSED;
        }
    }

    public void stopPlayback() {
        removeCallbacks(prepareTask);
        removeCallbacks(completionTask);
        state = STATE_IDLE;
        startWhenPrepared = false;
        duration = 0;
        position = 0;
        bufferPercentage = 0;
        showBuffering(false);
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_PLAYING) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - playingSince);
        }
        return position;
    }

    @Override
    public void seekTo(long pos) {
        if (!isInPlaybackState()) {
            return;
        }
        position = Math.max(0, Math.min(duration, pos));
        if (state == STATE_PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            removeCallbacks(completionTask);
            postDelayed(completionTask, duration - position);
        } else if (state == STATE_COMPLETED && position < duration) {
            state = STATE_PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    /** A tap shows the controller, or hides it when it is up. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isInPlaybackState() && mediaController != null) {
            if (mediaController.isShowing()) {
                mediaController.hide();
            } else {
                mediaController.show();
            }
        }
        return true;
    }

    private boolean isInPlaybackState() {
        return state == STATE_PREPARED || state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED;
    }

    /** A source opens when it is a stream url, or a local file that exists. */
    private void onOpened() {
        showBuffering(false);
        if (!canOpen(videoPath)) {
            state = STATE_ERROR;
            startWhenPrepared = false;
            if (onErrorListener != null) {
                onErrorListener.onError(ERROR_CODE_OPEN_FAILED);
            }
            return;
        }
        state = STATE_PREPARED;
        duration = CLIP_DURATION;
        // Buffering reports 100 percent in one step, while PLDroidPlayer reports growing
        // percentages as the source loads.
        bufferPercentage = 100;
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(CLIP_WIDTH, CLIP_HEIGHT);
        }
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(bufferPercentage);
        }
        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        if (startWhenPrepared) {
            beginPlaying();
        }
    }

    private static boolean canOpen(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            // Only the file's existence is checked, so any file that exists opens and plays;
            // PLDroidPlayer fails with an error on a file it cannot decode. Every non-file URL
            // counts as opened with no network access at all.
            return uri.getPath() != null && new File(uri.getPath()).isFile();
        }
        return true;
    }

    /** Playing from a fresh open or after the end shows a first frame again, from the start after the end. */
    private void beginPlaying() {
        boolean firstFrame = state == STATE_PREPARED || state == STATE_COMPLETED;
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_PLAYING;
        playingSince = SystemClock.uptimeMillis();
        removeCallbacks(completionTask);
        postDelayed(completionTask, duration - position);
        if (firstFrame && onInfoListener != null) {
            onInfoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
        if (mediaController != null && getWindowToken() != null) {
            mediaController.show();
        }
    }

    private void onReachedEnd() {
        position = duration;
        state = STATE_COMPLETED;
        if (mediaController != null) {
            mediaController.hide();
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    private void showBuffering(boolean show) {
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
