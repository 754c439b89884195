/*
 * Checks playback on the video screen. Each test first sets the network type through the
 * ConnectivityManager shadow, then builds the activity with the path, title and length extras, and
 * idles the main looper so the screen reacts. The tests drive the player through its popup
 * controller's play button, the media key and the seek bar. They advance the looper clock to reach
 * the end of the video, and open a path that does not exist to reach the error view. Results are
 * read straight from the PLVideoView and from the activity's view fields.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.pili.pldroid.player.widget.PLVideoView;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayActivityTest {

    /**
     * Playable path shared by the tests. The failure case passes a local path that does not exist
     * instead.
     */
    private static final String URL = "http://video.example/video/mp4/homework_app_intro.mp4";

    /** Opens the screen with the extras the homework tab's help video sends. */
    private VideoPlayActivity open(String path, boolean wifi) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is set before the activity is built, so the screen sees it from its first
        // check. Passing wifi as true gives TYPE_WIFI and false gives TYPE_MOBILE.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(app, VideoPlayActivity.class);
        intent.putExtra("VIDEO_PATH", path);
        intent.putExtra("VIDEO_TITLE", "使用帮助");
        intent.putExtra("VIDEO_TIME", "4:40");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Runs the work posted to the main thread, so the player is playing, or the hint is
        // showing, before the test reads it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void playsTheUrlWithPlayPauseAndSeek() throws Exception {
        VideoPlayActivity activity = open(URL, true);
        PLVideoView player = activity.mVideoView;
        // Read by reflection so the test can compare the exact path the player was given.
        assertEquals(URL, ReflectionHelpers.getField(player, "videoPath"));
        assertTrue(player.isPlaying());
        assertEquals("使用帮助", activity.tv_title.getText().toString());

        // The controller lives in a popup window, outside the activity's view tree, so its views
        // are found through the latest popup the application shadow recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View controller = popup.getContentView();
        Screens.save(activity, "video_play");

        View play = controller.findViewById(R.id.ib_play);
        // Each click toggles the state: playing to paused, then back to playing.
        play.performClick();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());
        // One press of the headset's play/pause key (its down and its up) pauses once.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        // The state is checked only after both events. A handler that toggled on the down and
        // again on the up would end up playing, and the assert would fail.
        controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player.isPlaying());
        // Resumes playback before the seek.
        play.performClick();

        // Drags the thumb to the middle of the bar: the player lands on half the duration.
        SeekBar bar = controller.findViewById(R.id.seek_bar);
        // The usable track excludes padding, so each x is paddingLeft plus a fraction of that
        // width. For example, a width of 1000 with 20 padding on each side gives a track of 960,
        // with its middle at 20 + 480 = 500.
        float y = bar.getHeight() / 2f;
        float left = bar.getPaddingLeft();
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        // Down at a quarter, a move to half, and up at half, so the thumb comes to rest in the
        // middle.
        touch(bar, MotionEvent.ACTION_DOWN, left + width / 4, y);
        touch(bar, MotionEvent.ACTION_MOVE, left + width / 2, y);
        touch(bar, MotionEvent.ACTION_UP, left + width / 2, y);
        // Lets 200 ms of main-looper time pass so the work posted by the seek runs.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        long half = player.getDuration() / 2;
        // Allows one percent of the duration either way. For a duration of 280000 ms, half is
        // 140000 and the accepted range is 137200 to 142800.
        assertTrue(player.getCurrentPosition() >= half - player.getDuration() / 100);
        assertTrue(player.getCurrentPosition() <= half + player.getDuration() / 100);
    }

    @Test
    public void offWifiWaitsForTheTapOnPlay() {
        VideoPlayActivity activity = open(URL, false);
        // Off wifi the screen shows the hint with the length taken from the VIDEO_TIME extra, and
        // does not start playing.
        assertEquals(View.VISIBLE, activity.ll_wifi_hint.getVisibility());
        assertEquals("视频时长4:40", activity.tv_video_time.getText().toString());
        assertFalse(activity.mVideoView.isPlaying());

        // Tapping play on the hint hides it, and playback starts once the looper runs.
        activity.tv_play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.ll_wifi_hint.getVisibility());
        assertTrue(activity.mVideoView.isPlaying());
    }

    @Test
    public void endShowsReplayAndAFailedOpenShowsReload() throws Exception {
        VideoPlayActivity activity = open(URL, true);
        PLVideoView player = activity.mVideoView;
        // Advancing the looper clock by the whole duration plays the video to its end.
        ShadowLooper.idleMainLooper(player.getDuration(), TimeUnit.MILLISECONDS);
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, activity.mCompleteView.getVisibility());
        Screens.save(activity, "video_end");
        activity.mReplayView.performClick();
        assertTrue(player.isPlaying());
        // Replay starts again from the beginning, so the position is under one second.
        assertTrue(player.getCurrentPosition() < 1000);
        assertEquals(View.GONE, activity.mCompleteView.getVisibility());

        // A path that cannot be opened shows the error view and leaves the player stopped.
        VideoPlayActivity missing = open("/no/such/video.mp4", true);
        assertEquals(View.VISIBLE, missing.mErrorView.getVisibility());
        Screens.save(missing, "video_error");
        assertFalse(missing.mVideoView.isPlaying());
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and the event time are the same instant. The event is recycled after
        // dispatch because MotionEvent.obtain takes it from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
