package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's info listener: told playback events (3 rendering start, 701/702 buffering start/end).
 */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
