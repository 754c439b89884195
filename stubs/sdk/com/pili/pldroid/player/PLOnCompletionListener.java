package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's completion listener: told when playback reaches the end.
 */
public interface PLOnCompletionListener {
    void onCompletion();
}
