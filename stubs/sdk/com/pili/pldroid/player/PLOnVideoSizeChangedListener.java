package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's video size listener: told the frame size of the opened source.
 */
public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
