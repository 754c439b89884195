// Stands in for NIM's RTSControlEvent (com.netease.nimlib.sdk.rts.model): a control command from the other side.
package com.netease.nimlib.sdk.rts.model;

public class RTSControlEvent {

    private final String commandInfo;

    public RTSControlEvent(String commandInfo) {
        this.commandInfo = commandInfo;
    }

    public String getCommandInfo() {
        return commandInfo;
    }
}
