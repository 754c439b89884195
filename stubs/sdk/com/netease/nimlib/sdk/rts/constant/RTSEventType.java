// Stands in for NIM's RTSEventType (com.netease.nimlib.sdk.rts.constant): how the callee answered a session.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT
}
