// Stands in for NIM's MsgAttachment (com.netease.nimlib.sdk.msg.attachment): a message's attachment, sent and kept as its text.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {
    String toJson(boolean send);
}
