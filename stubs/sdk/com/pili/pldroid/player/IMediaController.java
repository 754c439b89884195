package com.pili.pldroid.player;

import android.view.View;

/**
 * Stand-in for PLDroidPlayer's media controller contract: the calls the player makes on the app's controller, and the player controls the controller drives.
 */
public interface IMediaController {

    interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(long pos);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();
    }

    void setMediaPlayer(MediaPlayerControl player);

    void show();

    void show(int timeout);

    void hide();

    boolean isShowing();

    void setEnabled(boolean enabled);

    void setAnchorView(View view);
}
