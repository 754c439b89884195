/*
 * Base for custom message attachments: toJson sends the subclass's packData text through
 * CustomAttachParser.packData, and fromJson hands incoming text to parseData.
 */
package com.solvimex.kerkrstudent.module.doodle.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 附件基类
 */
public abstract class CustomAttachment implements MsgAttachment {

    public void fromJson(String data) {
        // Null data is ignored, leaving the subclass in its default state.
        if (data != null) {
            parseData(data);
        }
    }

    /**
     * The send flag is not used, so the same text is produced either way.
     */
    @Override
    public String toJson(boolean send) {
        // 组装Json数据
        return CustomAttachParser.packData(packData());
    }

    protected abstract void parseData(String data);

    protected abstract String packData();

}
