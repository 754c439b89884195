// Stands in for NIM's RTSNotifyOption (com.netease.nimlib.sdk.rts.model): the push text and the extra text that come with a call.
package com.netease.nimlib.sdk.rts.model;

public class RTSNotifyOption {
    public String apnsContent;
    public String extendMessage;
}
