// Stands in for NIM's RTSChannelStateObserver (com.netease.nimlib.sdk.rts): the state of a session's channels.
package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

public interface RTSChannelStateObserver {
    void onConnectResult(String channelId, RTSTunnelType type, long afterTime, int code, String message);

    void onChannelEstablished(String channelId, RTSTunnelType type);

    void onUserJoin(String channelId, RTSTunnelType type, String account);

    void onUserLeave(String channelId, RTSTunnelType type, String account, int event);

    void onDisconnectServer(String channelId, RTSTunnelType type);

    void onNetworkStatusChange(String channelId, RTSTunnelType type, int quality);

    void onError(String channelId, RTSTunnelType type, int code);
}
