// Stands in for NIM's MsgService (com.netease.nimlib.sdk.msg): sends and keeps messages; there is no NIM cloud here, so a sent message is kept as sent.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The history on this phone. An attachment is kept as its text, as it travels, and read back
 * through the parser that the app registered.
 */
public class MsgService {

    private final List<IMMessage> history = new ArrayList<>();
    private final List<String> attachments = new ArrayList<>();
    private MsgAttachmentParser parser;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public synchronized void sendMessage(IMMessage message, boolean resend) {
        // Marked success at once, and nothing is returned, whereas NIM's sendMessage returns an
        // InvocationFuture and the status changes only when the server answers.
        message.setStatus(MsgStatusEnum.success);
        keep(message, true);
    }

    /** notify: whether the conversation's observers would be told; there are none here. */
    public synchronized void saveMessageToLocal(IMMessage message, boolean notify) {
        keep(message, false);
    }

    /**
     * The kept messages of the conversation with an account, oldest first.
     */
    public synchronized List<IMMessage> queryMessageList(String account) {
        List<IMMessage> found = new ArrayList<>();
        for (int i = 0; i < history.size(); i++) {
            IMMessage kept = history.get(i);
            if (!kept.getSessionId().equals(account)) continue;
            String attach = attachments.get(i);
            IMMessage message = new IMMessage(kept.getSessionId(), kept.getSessionType(), kept.getFromAccount(),
                    kept.getContent(), attach == null || parser == null ? null : parser.parse(attach));
            message.setDirect(kept.getDirect());
            message.setStatus(kept.getStatus());
            found.add(message);
        }
        return found;
    }

    private void keep(IMMessage message, boolean send) {
        history.add(message);
        attachments.add(message.getAttachment() == null ? null : message.getAttachment().toJson(send));
    }
}
