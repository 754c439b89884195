/*
 * Turns the raw attachment text from the messaging SDK into an attachment object, which is always
 * an RTSAttachment, and offers the pass-through packer that CustomAttachment.toJson uses.
 */
package com.solvimex.kerkrstudent.module.doodle.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 附件解析实现类
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * 数据打包，原样返回传入的数据
     */
    public static String packData(String data) {
        return data;
    }

    @Override
    public MsgAttachment parse(String data) {
        CustomAttachment attachment = null;
        // If fromJson throws, the error is printed and the RTSAttachment already created is still
        // returned in whatever state it had; null comes back only if construction itself fails.
        try {
            attachment = new RTSAttachment();
            attachment.fromJson(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return attachment;
    }
}
