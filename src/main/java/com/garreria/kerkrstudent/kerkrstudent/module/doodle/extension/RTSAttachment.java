/*
 * Custom message attachment holding one byte flag, packed as its decimal text and mapped to one of
 * two localized session-record strings.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.doodle.extension;

import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.module.doodle.extension.CustomAttachment;

/**
 * 自定义消息附件的类定义。
 */
public class RTSAttachment extends CustomAttachment {

    private byte flag;

    public RTSAttachment() {}

    public RTSAttachment(byte flag) {
        this.flag = flag;
    }

    public String getContent() {
        // Flag 0, the value left by the no-argument constructor, gives the start-record string;
        // any other value gives the end-record string.
        return BaseAppLike.getAppContext().getString((getFlag() == 0) ? R.string.start_session_record : R.string.session_end_record);
    }

    @Override
    protected void parseData(String data) {

    }

    @Override
    protected String packData() {
        return flag+"";
    }

    public byte getFlag() {
        return flag;
    }
}
