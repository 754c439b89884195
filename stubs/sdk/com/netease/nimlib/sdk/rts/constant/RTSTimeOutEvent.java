// Stands in for NIM's RTSTimeOutEvent (com.netease.nimlib.sdk.rts.constant): a session that nobody answered in time.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTimeOutEvent {
    /** This side called and the callee did not answer. */
    OUTGOING_TIMEOUT,
    /** This side was called and did not answer. */
    INCOMING_TIMEOUT
}
