/*
 * Stores two unread messages through the database-backed MessageService. It then opens each of the
 * two MessageDetailActivity classes with the intent a tapped notification carries. Each screen
 * must show its message's text and time under the 消息中心 title and mark only that message read. The
 * second screen uses the other package's MessageService, which reads and updates the same table,
 * so a row inserted through one service is seen and changed through the other.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;


import com.garreria.kerkrstudent.kerkrstudent.module.message.MessageService;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.bean.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageDetailActivityTest {

    /**
     * Messages start unread, so the screens' marking can be observed.
     */
    private static MessageInfo message(String id, String title, String text, String time) {
        MessageInfo info = new MessageInfo();
        info.setNotificationId(id);
        info.setTitle(title);
        info.setMessage(text);
        info.setTime(time);
        info.setRead(false);
        return info;
    }

    /** The intent the push receivers send when a notification is tapped. */
    private static Intent openIntent(Context context, Class<? extends Activity> screen, MessageInfo stored) {
        Intent intent = new Intent(context, screen);
        // NEW_TASK is the flag needed when an activity is started from a non-activity context such
        // as a receiver.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("message", stored.getMessage());
        intent.putExtra("time", stored.getTime());
        // mid carries the notification id, which the screens use to find the stored row they mark
        // read.
        intent.putExtra("mid", stored.getNotificationId());
        return intent;
    }

    @Test
    public void bothDetailScreensShowTheStoredMessageAndMarkItRead() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MessageService service = new MessageService(context);
        service.insert(message("m-1", "作业批改完成", "作业批改完成：你的数学作业已批改", "2024-05-06 08:30:00"));
        service.insert(message("m-2", "活动通知", "活动通知：周末有新活动", "2024-05-06 09:00:00"));

        // The intent is built from the row as queried back, not from the object inserted.
        MessageInfo stored = service.queryById("m-1");
        MessageDetailActivity g = Robolectric.buildActivity(MessageDetailActivity.class,
                openIntent(context, MessageDetailActivity.class, stored)).setup().get();
        assertEquals("作业批改完成：你的数学作业已批改", ((TextView) g.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2024-05-06 08:30:00", ((TextView) g.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("消息中心", g.getToolbar().getTitle().toString());
        // Only the opened message becomes read; m-2 stays unread, so marking goes by id and not by
        // the whole table.
        assertTrue(service.queryById("m-1").isRead());
        assertFalse(service.queryById("m-2").isRead());
        Screens.save(g, "message_detail_g");

        // The other tree's service and screen share the same table.
        com.solvimex.kerkrstudent.module.message.MessageService sService =
                new com.solvimex.kerkrstudent.module.message.MessageService(context);
        // m-2 was inserted through the first service and is found through this one, because both
        // use the same table.
        MessageInfo second = sService.queryById("m-2");
        com.solvimex.kerkrstudent.ui.activity.MessageDetailActivity s = Robolectric.buildActivity(
                com.solvimex.kerkrstudent.ui.activity.MessageDetailActivity.class,
                openIntent(context, com.solvimex.kerkrstudent.ui.activity.MessageDetailActivity.class, second)).setup().get();
        assertEquals("活动通知：周末有新活动", ((TextView) s.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("2024-05-06 09:00:00", ((TextView) s.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("消息中心", s.getToolbar().getTitle().toString());
        // m-2 turns read only after the second screen opens with it.
        assertTrue(sService.queryById("m-2").isRead());
        Screens.save(s, "message_detail_s");
    }
}
