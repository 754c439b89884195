// Stands in for NIM's RTSOptions (com.netease.nimlib.sdk.rts.model): how a session is held; nothing is recorded here.
package com.netease.nimlib.sdk.rts.model;

public class RTSOptions {

    public RTSOptions setRecordAudioTun(boolean record) {
        return this;
    }
}
