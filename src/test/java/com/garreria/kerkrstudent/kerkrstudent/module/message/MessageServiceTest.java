/*
 * Exercises MessageService on the test application's storage: it inserts MessageInfo objects built
 * by message, then reads them back with query and queryById. query is expected to return at most
 * twenty, newest first. A lookup that finds nothing is expected to return a MessageInfo with a
 * null id rather than null.
 */
package com.garreria.kerkrstudent.kerkrstudent.module.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.solvimex.kerkrstudent.bean.MessageInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    private static MessageInfo message(String id, String title, String time) {
        MessageInfo info = new MessageInfo();
        info.setNotificationId(id);
        info.setTitle(title);
        info.setMessage(title + " 内容");
        info.setTime(time);
        return info;
    }

    @Test
    public void listIsNewestFirstCappedAtTwentyAndSkipsParentReplies() {
        MessageService service = new MessageService(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 25; i++) {
            // %02d pads the day, so i = 0 gives 2024-05-01 and i = 24 gives 2024-05-25.
            service.insert(message("n" + i, "通知" + i, String.format("2024-05-%02d 10:00:00", i + 1)));
        }
        // Newer than all the others, yet expected in neither the list nor a lookup.
        service.insert(message("p", "老师回复家长", "2024-06-30 10:00:00"));

        List<MessageInfo> list = service.query();
        assertEquals(20, list.size());
        MessageInfo newest = list.get(0);
        // Columns read by position come back in the right fields.
        assertEquals("n24", newest.getNotificationId());
        assertEquals("通知24", newest.getTitle());
        assertEquals("通知24 内容", newest.getMessage());
        assertEquals("2024-05-25 10:00:00", newest.getTime());
        assertFalse(newest.isRead());
        // The twenty newest of 25 run from n24 down to n5.
        assertEquals("n5", list.get(19).getNotificationId());
        assertNull(service.queryById("p").getNotificationId());
    }

    @Test
    public void readUpdateAndDeleteActOnOneNotificationOnly() {
        MessageService service = new MessageService(RuntimeEnvironment.getApplication());
        service.insert(message("a", "甲", "2024-05-01 10:00:00"));
        service.insert(message("b", "乙", "2024-05-02 10:00:00"));

        service.read("a");
        assertTrue(service.queryById("a").isRead());
        assertFalse(service.queryById("b").isRead());

        MessageInfo changed = message("b", "乙改", "2024-05-03 10:00:00");
        changed.setRead(true);
        // update is expected to replace the title and read flag of the row with the same
        // notification id.
        service.update(changed);
        MessageInfo b = service.queryById("b");
        assertEquals("乙改", b.getTitle());
        assertTrue(b.isRead());

        service.delete("a");
        assertNull(service.queryById("a").getNotificationId());
        // Only b is left after deleting a.
        assertEquals(1, service.query().size());
    }
}
