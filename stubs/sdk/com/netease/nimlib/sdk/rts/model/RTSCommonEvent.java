// Stands in for NIM's RTSCommonEvent (com.netease.nimlib.sdk.rts.model): the other side hung up.
package com.netease.nimlib.sdk.rts.model;

public class RTSCommonEvent {

    private final String account;

    /** account: who hung up. */
    public RTSCommonEvent(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
