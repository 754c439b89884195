// Stands in for NIM's RTSTunnelType (com.netease.nimlib.sdk.rts.constant): a session's channels, voice and data.
package com.netease.nimlib.sdk.rts.constant;

public enum RTSTunnelType {
    AUDIO, DATA
}
