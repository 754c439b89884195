/*
 * Builds an RTSAttachment from the JSON of an incoming custom message for the NIM message SDK; the
 * static helper returns its argument unchanged.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.solvimex.kerkrstudent.module.doodle.extension.CustomAttachment;

public class CustomAttachParser implements MsgAttachmentParser {

    public static String packData(String data){
        return data;
    }
    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // Exceptions are printed and swallowed: the result is null if construction failed,
        // otherwise the attachment is returned even when fromJson threw.
        try {
            attachment = new RTSAttachment();
            attachment.fromJson(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }
}
