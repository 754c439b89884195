// Stands in for NIM's RTSCalleeAckEvent (com.netease.nimlib.sdk.rts.model): the callee's answer, as its caller hears it.
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSEventType;

public class RTSCalleeAckEvent {

    private final RTSEventType event;
    private final boolean tunReady;

    public RTSCalleeAckEvent(RTSEventType event, boolean tunReady) {
        this.event = event;
        this.tunReady = tunReady;
    }

    public RTSEventType getEvent() {
        return event;
    }

    /** Whether the session's channels are open (only with an agreement). */
    public boolean isTunReady() {
        return tunReady;
    }
}
