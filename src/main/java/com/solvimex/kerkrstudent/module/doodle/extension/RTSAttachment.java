/*
 * Attachment carrying a single byte flag that marks a session start (0) or end (any other value);
 * it serialises to the flag's decimal text and maps the flag to a display string.
 */
package com.solvimex.kerkrstudent.module.doodle.extension;

import android.content.Context;

import com.solvimex.kerkrstudent.BaseAppLike;
import com.solvimex.kerkrstudent.R;

public class RTSAttachment extends CustomAttachment {
    private byte flag;//为0时表示琉璃板会话开始，否则表示琉璃板会话结束

    public RTSAttachment() {
    }

    public RTSAttachment(byte flag) {
        this.flag = flag;
    }

    public String getContent() {
        Context context = BaseAppLike.getAppContext();
        // Needs the application context from BaseAppLike; flag 0 picks the start string and any
        // other value the end string.
        return context.getString(getFlag() == 0 ? R.string.start_session_record : R.string.session_end_record);
    }

    public byte getFlag() {
        return flag;
    }

    /**
     * 用于接收端解析数据
     */
    @Override
    protected void parseData(String data) {

    }

    /**
     * Serialises as decimal text, e.g. flag 1 gives "1"; parseData does nothing, so an attachment
     * built by the parser keeps flag 0.
     */
    @Override
    protected String packData() {
        return "" + flag;
    }
}
