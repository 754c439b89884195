package com.pili.pldroid.player;

/**
 * Stand-in for PLDroidPlayer's error listener: told the error code; returns whether it handled it.
 */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
