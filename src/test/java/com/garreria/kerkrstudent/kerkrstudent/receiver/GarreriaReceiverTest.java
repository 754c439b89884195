/*
 * Tests feed JPush intents into the push receivers and then check what the app recorded. The
 * `jpush` helper builds each intent and delivers it, either by broadcasting through the
 * application or by calling one receiver directly. It then runs the main looper, so every
 * assertion sees finished work. The results are read back from stored messages (`MessageService`),
 * the unread count in `PrefUtils` and the `CheckStatusEvent`s the test collects from `EventBus`.
 * Each test builds a fresh `MessageService` for every query, so it reads stored state rather than
 * state held in memory.
 */
package com.garreria.kerkrstudent.kerkrstudent.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import com.garreria.kerkrstudent.kerkrstudent.bean.event.CheckStatusEvent;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.module.message.MessageService;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MessageDetailActivity;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.solvimex.kerkrstudent.bean.MessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush's broadcasts, sent as JPush sends them, reach the push receivers: the registration id
 * becomes the alias, a notification is stored and counted unread, a tapped one opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class GarreriaReceiverTest {

    /**
     * Serves as the context for broadcasts and `MessageService`, and is the shadow that records
     * which activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only while a test is subscribed, so its size counts the `CheckStatusEvent`s one push
     * posted.
     */
    private final List<CheckStatusEvent> checks = new ArrayList<>();

    @After
    public void tearDown() {
        // Drops the subscription so the lambda that fills `checks` cannot keep collecting into a
        // finished test's list.
        EventBus.getInstance().unsubscribe(this);
    }

    /**
     * A JPush broadcast to the app's package category, or handed to the given receiver alone (the
     * test host would also hand an addressed broadcast to every receiver whose filter matches).
     */
    private void jpush(String action, BroadcastReceiver receiver, String... extras) {
        // The category is always the application's own package, whichever receiver ends up
        // handling the intent.
        Intent intent = new Intent(action).addCategory(app.getPackageName());
        // Extras come as key/value pairs, so ("k", "v") adds one extra; an odd count makes
        // `extras[i + 1]` throw `ArrayIndexOutOfBoundsException`.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        if (receiver == null) {
            app.sendBroadcast(intent);
        } else {
            receiver.onReceive(app, intent);
        }
        // Broadcasts and any work a receiver posts run only when the main looper is idled, so the
        // assertions would otherwise run before them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int unread() {
        // Reads 0 when the key has never been written, so one stored push reads as 1.
        return PrefUtils.get("unread_message_count", 0);
    }

    @Test
    public void theRegistrationIdIsKeptAndSetAsTheAlias() {
        // The registration id must end up both in the `app_device_id` preference and as the JPush
        // alias.
        jpush(JPushInterface.ACTION_REGISTRATION_ID, null, JPushInterface.EXTRA_REGISTRATION_ID, "reg-42");
        assertEquals("reg-42", PrefUtils.getString("app_device_id", ""));
        assertEquals("reg-42", JPushInterface.getAlias());
    }

    @Test
    public void aPushIsStoredOnceAndCountedAndItsTapOpensTheDetail() {
        // Subscribing before the push lets the assertion of one event prove that the push posted
        // exactly one `CheckStatusEvent`.
        EventBus.subscribe(this, CheckStatusEvent.class, checks::add);
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null,
                JPushInterface.EXTRA_NOTIFICATION_TITLE, "作业批改完成",
                JPushInterface.EXTRA_ALERT, "你的数学作业已批改",
                JPushInterface.EXTRA_MSG_ID, "mid-1");
        List<MessageInfo> stored = new MessageService(app).query();
        assertEquals(1, stored.size());
        assertEquals("你的数学作业已批改", stored.get(0).getMessage());
        assertFalse(stored.get(0).isRead());
        assertEquals(1, unread());
        assertEquals(1, checks.size());

        // A push with neither a message nor a title is neither stored nor counted.
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null, JPushInterface.EXTRA_MSG_ID, "mid-2");
        // The stored list and the unread count staying at 1 show that the empty push changed
        // neither.
        assertEquals(1, new MessageService(app).query().size());
        assertEquals(1, unread());

        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, null, JPushInterface.EXTRA_MSG_ID, "mid-1");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only once the detail screen has gone through its lifecycle with this intent is message
        // "mid-1" read as marked read.
        Robolectric.buildActivity(MessageDetailActivity.class, detail).setup();
        assertTrue(new MessageService(app).queryById("mid-1").isRead());
    }

    @Test
    public void theOtherTreesReceiverStoresAndOpensItsOwnDetail() {
        // Called directly rather than broadcast, so only this receiver handles the pushes below.
        BroadcastReceiver receiver = new com.solvimex.kerkrstudent.receiver.GarreriaReceiver();
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, receiver,
                JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动通知",
                JPushInterface.EXTRA_MSG_ID, "mid-3");
        assertEquals("活动通知", new MessageService(app).queryById("mid-3").getMessage());
        // One unread message here means this receiver counted its single push.
        assertEquals(1, unread());

        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, receiver, JPushInterface.EXTRA_MSG_ID, "mid-3");
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(com.solvimex.kerkrstudent.ui.activity.MessageDetailActivity.class.getName(),
                detail.getComponent().getClassName());
        // The detail screen is handed the message id under the key "mid".
        assertEquals("mid-3", detail.getStringExtra("mid"));
    }
}
