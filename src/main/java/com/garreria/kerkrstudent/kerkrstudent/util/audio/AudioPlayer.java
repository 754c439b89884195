/*
 * Keeps one MediaPlayer at a time. play stops any current note, builds the URL from the configured
 * base URL, prepares the player asynchronously and starts it once it is prepared. The player's
 * callbacks release it and report to the single listener. A non-null player field is the whole
 * playing state, so release nulls it before any listener call.
 */
package com.garreria.kerkrstudent.kerkrstudent.util.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.solvimex.kerkrstudent.AppConfig;

import java.io.IOException;

/**
 * Plays the teachers' voice notes, one at a time, from the server's voice folder, and tells its
 * listener when a note starts, is stopped, ends or fails.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private MediaPlayer player;
    private AudioListener listener;
    /**
     * Bumped on every play, so each note gets a new number; onPlayStart reports the number
     * captured when play began.
     */
    private long audioId;
    private String path;

    private AudioPlayer() {
    }

    public static synchronized AudioPlayer getInstance(Context context) {
        if (instance == null) instance = new AudioPlayer();
        return instance;
    }

    public void setListener(AudioListener listener) {
        this.listener = listener;
    }

    /** True from the play call until the note ends, fails or is stopped. */
    public boolean isPlaying() {
        return player != null;
    }

    public void play(String voiceId) {
        // Stopping first reports the old note under its old number: with note 3 playing, play("x")
        // calls onPlayStop(3, old path), and only then does the number become 4.
        stop();
        audioId++;
        path = AppConfig.getBaseUrl() + "voice/" + voiceId;
        final long id = audioId;
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        player.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) listener.onPlayStart(id, path);
        });
        player.setOnCompletionListener(mp -> {
            release();
            if (listener != null) listener.onPlayComplete();
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        player.setOnErrorListener((mp, what, extra) -> {
            release();
            if (listener != null) listener.onPlayError(new IOException("cannot play " + path + " (" + what + ")"));
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            if (listener != null) listener.onPlayError(e);
        }
    }

    public void stop() {
        if (player == null) return;
        player.stop();
        release();
        if (listener != null) listener.onPlayStop(audioId, path);
    }

    private void release() {
        if (player != null) player.release();
        player = null;
    }

    public interface AudioListener {
        void onPlayStart(long audioId, String path);

        void onPlayStop(long audioId, String path);

        void onPlayComplete();

        void onPlayError(Exception e);
    }
}
