/*
 * Stores two messages through MessageService, sets an unread count and opens MessageActivity. It
 * checks that opening resets the count to zero and that the list shows the later message first. It
 * also checks that tapping a row starts MessageDetailActivity with that row's id, and that a long
 * press removes the row from both the list and the store.
 */
package com.solvimex.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.bean.MessageInfo;
import com.solvimex.kerkrstudent.module.message.MessageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageActivityTest {

    /**
     * Only the id, title, body and time are set. The body is the title followed by a fixed suffix.
     */
    private static MessageInfo message(String id, String title, String time) {
        MessageInfo info = new MessageInfo();
        info.setNotificationId(id);
        info.setTitle(title);
        info.setMessage(title + "：详情");
        info.setTime(time);
        return info;
    }

    @Test
    public void listsTheStoredMessagesNewestFirstOpensOneAndDeletesOneByLongPress() throws Exception {
        MessageService service = new MessageService(RuntimeEnvironment.getApplication());
        service.insert(message("m-1", "作业批改完成", "2024-05-06 08:30:00"));
        // m-2 has the later time, so newest-first ordering puts it at position 0.
        service.insert(message("m-2", "活动通知", "2024-05-06 09:00:00"));
        PrefUtils.put("unread_message_count", 2);

        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(0, (int) PrefUtils.get("unread_message_count", -1));
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Measuring and laying out the list makes the RecyclerView bind its rows, so getChildAt
        // returns row views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("活动通知", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        Screens.save(screen, "message_center");

        list.getChildAt(0).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The detail screen receives the message id under the extra "mid".
        assertEquals("m-2", opened.getStringExtra("mid"));

        // Child 1 is m-1, the older message. After the long press, the store query returns an
        // object whose id is null rather than returning null itself.
        list.getChildAt(1).performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(service.queryById("m-1").getNotificationId());
    }
}
