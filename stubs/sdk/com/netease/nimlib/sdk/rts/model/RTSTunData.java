// Stands in for NIM's RTSTunData (com.netease.nimlib.sdk.rts.model): bytes on a session's data channel.
package com.netease.nimlib.sdk.rts.model;

public class RTSTunData {

    private final String localSessionId;
    private final byte[] data;
    private final int length;

    /** account: to whom this side sends, or from whom the other side received (the session's other side). */
    public RTSTunData(String localSessionId, String account, byte[] data, int length) {
        // The account argument is not kept in this stub, unlike NIM's RTSTunData, which returns it
        // from getAccount.
        this.localSessionId = localSessionId;
        this.data = data;
        this.length = length;
    }

    public String getLocalSessionId() {
        return localSessionId;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }
}
