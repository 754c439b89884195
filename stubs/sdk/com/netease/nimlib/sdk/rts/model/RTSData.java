// Stands in for NIM's RTSData (com.netease.nimlib.sdk.rts.model): a session as its caller started it.
package com.netease.nimlib.sdk.rts.model;

public class RTSData {

    private final String localSessionId;
    private final String account;
    private final String extra;

    /** account: the caller; extra: the caller's RTSNotifyOption.extendMessage. */
    public RTSData(String localSessionId, String account, String extra) {
        this.localSessionId = localSessionId;
        this.account = account;
        this.extra = extra;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
