package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's buffering listener: told how much of the source is loaded, in percent.
 */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
