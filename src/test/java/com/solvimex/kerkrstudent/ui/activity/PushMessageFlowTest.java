/*
 * Drives one push notification end to end under Robolectric. A signed-up user opens the main
 * screen, and a JPush notification-received broadcast is sent to the app's package. The test then
 * checks the stored unread count, the count on the bottom navigation, and the message list's bold
 * unread row. Last, it checks that opening the row's detail screen marks the stored message read.
 * Each stage needs the one before it: the broadcast must write the count to PrefUtils before the
 * pause/resume, and the list and detail screens are built from the intents the earlier clicks
 * started.
 */
package com.solvimex.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.module.message.MessageService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/**
 * A push, as JPush delivers it while the main screen is open: the badge counts it, the message
 * list shows it unread, and opening it shows its detail and marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageFlowTest {

    /**
     * As a JUnit rule, AppServerRule is set up before and torn down after each test, so every run
     * signs up against a fresh server.
     */
    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void aPushIsCountedOnTheBadgeListedUnreadAndReadWhenOpened() {
        rule.signUp("13800001502", "secret-12");
        // The first_login flag is set to false before the activity is built, so the main screen
        // starts as for a user who has logged in before.
        PrefUtils.put("first_login", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The main screen shows a dialog asynchronously after setup, so the test waits for it and
        // dismisses it before touching the screen beneath.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        AHBottomNavigation navigation = main.findViewById(R.id.bottom_navigation);
        View badge = main.findViewById(R.id.v_badge);
        assertFalse(badge.isShown());

        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is addressed to the app by its package name as a category. The title and
        // message id put in here are what the list row and the detail intent are checked against
        // later.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "活动通知")
                .putExtra(JPushInterface.EXTRA_ALERT, "周末有新活动")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "mid-9"));
        // Running the main looper lets the receiver handle the broadcast, and only then is the
        // unread count 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, (int) PrefUtils.get("unread_message_count", 0));
        // The pause/resume cycle and one second of simulated time give the main screen the chance
        // to pick up the new count before the navigation's notification view is read.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView count = navigation.getViewAtPosition(3).findViewById(R.id.bottom_navigation_notification);
        assertEquals("1", count.getText().toString());
        // Tab 3 is the one whose notification view holds the count, and selecting it is what
        // leaves the v_badge view shown.
        navigation.setCurrentItem(3);
        assertTrue(badge.isShown());

        ((View) badge.getParent()).performClick();
        // Clicking the badge's parent only records a start request, so the list screen is built by
        // hand from the intent it recorded.
        Intent list = shadowOf(main).getNextStartedActivity();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The default of -1 makes a missing key fail the check rather than pass as 0.
        assertEquals(0, (int) PrefUtils.get("unread_message_count", -1));
        RecyclerView rows = messages.findViewById(R.id.recyclerView);
        // No layout pass runs on its own here, so the RecyclerView is measured and laid out at
        // 1080×1920 to create its row views.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        assertEquals(1, rows.getAdapter().getItemCount());
        TextView title = rows.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("活动通知", title.getText().toString());
        // A bold title is how the row shows the message as unread.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

        rows.getChildAt(0).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        // The tapped row passes the push's message id on as the "mid" extra.
        assertEquals("mid-9", detail.getStringExtra("mid"));
        Robolectric.buildActivity(MessageDetailActivity.class, detail).setup();
        // Building the detail activity from that intent is all it takes for MessageService to
        // report the message as read.
        assertTrue(new MessageService(app).queryById("mid-9").isRead());
    }
}
