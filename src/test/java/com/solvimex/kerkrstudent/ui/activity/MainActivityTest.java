/*
 * Opens MainActivity as a signed-up user past the first run, with three unread messages and
 * external storage mounted. It checks, in order, the once-only message dialog and the advert saved
 * for the next splash, each bottom tab's fragment, the badge and its click, and the share sheet.
 * It then checks that a second MainActivity shows no message dialog, and that the next splash
 * plays the saved advert with its countdown before finishing. Later steps depend on state stored
 * by earlier ones, namely the advert preferences and the once-only record kept by the server.
 */
package com.solvimex.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SplashActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.EventFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.HomeworkFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.MineFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.QuestionFragment;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
import com.solvimex.kerkrstudent.AppStartTest;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void tabsBadgeShareOnceMessageAndTheAdvertForTheNextSplash() throws Exception {
        rule.signUp("13800000301", "secret-12");
        // Marking the first run done makes the splash at the end take the non-first-run route.
        PrefUtils.put("first_login", false);
        // This count feeds the badge on tab 3, which is checked below as "3".
        PrefUtils.put("unread_message_count", 3);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Storage state and preferences are set before the activity is built, because its start-up
        // already uses them.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The once-only message, and the advert saved for the next start.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog once = ShadowDialog.getLatestDialog();
        // The dialog and the advert both arrive asynchronously, so each is awaited. advertise_show
        // turning true marks the advert as ready, and advertise_url then holds the path of the
        // saved file.
        await(() -> PrefUtils.getBoolean("advertise_show", false));
        assertTrue(new File(PrefUtils.getString("advertise_url", "")).exists());
        once.dismiss();

        AHBottomNavigation navigation = main.findViewById(R.id.bottom_navigation);
        ViewPager pager = main.findViewById(R.id.homeViewPager);
        Class<?>[] tabs = {HomeworkFragment.class, QuestionFragment.class, EventFragment.class, MineFragment.class};
        // Going from the last tab down to the first makes each setCurrentItem a change. Each
        // page's fragment is found by the tag FragmentPagerAdapter gives it: "android:switcher:" +
        // pager id + ":" + position.
        for (int i = tabs.length - 1; i >= 0; i--) {
            navigation.setCurrentItem(i);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(tabs[i], main.getSupportFragmentManager().findFragmentByTag(
                    "android:switcher:" + R.id.homeViewPager + ":" + i).getClass());
            Screens.save(main, "main_tab_" + i);
        }
        // The badge on position 3 shows the unread count stored before the activity started.
        TextView badge = navigation.getViewAtPosition(3).findViewById(R.id.bottom_navigation_notification);
        assertEquals("3", badge.getText().toString());
        View dot = main.findViewById(R.id.v_badge);
        assertEquals(View.VISIBLE, dot.getVisibility());
        ((View) dot.getParent()).performClick();
        // The click goes to the dot's parent, which carries the listener that opens
        // MessageActivity.
        assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // clickMenuItem calls the options item handler directly, and the share action answers with
        // a BottomSheet dialog.
        shadowOf(main).clickMenuItem(R.id.menu_action_share);
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet);
        Screens.save(main, "main_share");
        ShadowDialog.getLatestDialog().dismiss();

        // Back on the main screen the message is not shown again.
        ShadowDialog.reset();
        // After the reset above, getLatestDialog only sees dialogs shown by this second activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The clock is advanced so any start-up request can complete before the dialog check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        await(() -> !again.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The next start shows the advert with its countdown, then goes on to the main screen.
        SplashActivity splash = AppStartTest.launch();
        // The countdown ring is visible because advertise_show was stored as true earlier in this
        // test.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rb_progress).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> ((ImageView) splash.findViewById(R.id.iv_welcome_show)).getDrawable() != null);
        // The first drawing starts the advert's cross-fade, the second shows it done.
        Screens.save(splash, "splash_advert");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screens.save(splash, "splash_advert");
        // After 500 + 600 + 900 = 2000 ms the splash is still open, and only after another 1000 ms
        // does it finish. With an advert it therefore stays past the two seconds a plain start
        // takes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(splash.isFinishing());
    }
}
