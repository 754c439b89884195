// Stands in for NIM's MsgAttachmentParser (com.netease.nimlib.sdk.msg.attachment): turns an attachment's text back into the app's attachment.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {
    MsgAttachment parse(String attach);
}
