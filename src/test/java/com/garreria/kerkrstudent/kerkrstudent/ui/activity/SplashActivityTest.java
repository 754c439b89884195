/*
 * Each test signs a user up, or leaves them signed out, sets the preferences the launcher reads,
 * starts the splash and advances the main looper past its waits. Started activities are then taken
 * off the queue in turn: AppStartTest.follow checks the next one, and a final assertNull shows
 * that nothing else was started. The two public helpers serve both package trees' splash screens.
 * The advert cases point advertise_url at a temporary file and set advertise_link when tapping the
 * image should open a page.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.solvimex.kerkrstudent.AppStartTest;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

/**
 * The launcher's routes for a logged-in user; a fresh install and a logged-out start are
 * followed by the start command (AppStartTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void aLoggedInUserReachesTheMainScreenAndADeepLinkItsTargetAboveIt() {
        rule.signUp("13800000401", "secret-12");
        // first_login set to false takes a signed-up user past the first-start route, so the main
        // screen is reached.
        PrefUtils.put("first_login", false);
        AppStartTest.launch();
        // 2000 ms of simulated time covers the splash's wait before it routes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppStartTest.follow(MainActivity.class);

        // The link's url and title query values must reach the web page as its url extra and its
        // title.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kerkrstudent://app/web?url=http://news.example/1&title=News"))
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // The last screen started is the target, above the main screen.
        WebViewActivity page = AppStartTest.follow(WebViewActivity.class);
        AppStartTest.follow(MainActivity.class);
        assertEquals("http://news.example/1", page.getIntent().getStringExtra("url"));
        assertEquals("News", page.getTitle().toString());
    }

    /** Launches either tree's splash, logged in with a cached advert, and lets it run out. */
    public static void launchWithAnAdvertLeftToRunOut(Class<? extends Activity> splash) throws Exception {
        PrefUtils.put("first_login", false);
        PrefUtils.put("advertise_show", true);
        // A real, empty temporary file, so the splash finds a cached advert at that path.
        PrefUtils.put("advertise_url", File.createTempFile("advert", ".png").getPath());
        Robolectric.buildActivity(splash).setup();
        // 3500 ms, more than the 2000 used without an advert, so the advert runs out and the
        // splash routes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        AppStartTest.follow(MainActivity.class);
        // Null here shows that the advert running out routed only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCachedAdvertLeftToRunOutStartsTheMainScreenOnce() throws Exception {
        rule.signUp("13800000402", "secret-12");
        launchWithAnAdvertLeftToRunOut(SplashActivity.class);
    }

    /**
     * Either tree's splash with a cached advert, the view id tapped at once; the system then ends
     * the splash. The screens opened are given top first, and nothing opens after them.
     */
    public static void tapTheAdvert(Class<? extends Activity> splash, Intent intent, int id, Class<?>... opened) throws Exception {
        PrefUtils.put("advertise_show", true);
        PrefUtils.put("advertise_url", File.createTempFile("advert", ".png").getPath());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(splash,
                intent.setClass(RuntimeEnvironment.getApplication(), splash)).setup();
        controller.get().findViewById(id).performClick();
        // The splash is ended right after the tap, and the clock still runs on, so anything it
        // left scheduled can be seen not to start another screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        for (Class<?> screen : opened) {
            assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void skippingOrTappingTheAdvertRoutesOnce() throws Exception {
        // A first start: skipped to login, or the advert's page opened above it.
        tapTheAdvert(SplashActivity.class, new Intent(), R.id.rb_progress, LoginOrSignActivity.class);
        // With a link set, tapping the advert image opens the link's page above the login screen.
        PrefUtils.put("advertise_link", "http://ad.example/1");
        tapTheAdvert(SplashActivity.class, new Intent(), R.id.iv_welcome_show, WebViewActivity.class, LoginOrSignActivity.class);

        // Logged in and opened through a link, skipped: the link's page above the main screen.
        rule.signUp("13800000403", "secret-12");
        // From here the user is signed in and past the first start, so skipping routes to the main
        // screen with the link's page above it.
        PrefUtils.put("first_login", false);
        tapTheAdvert(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kerkrstudent://app/web?url=http://news.example/2")),
                R.id.rb_progress, WebViewActivity.class, MainActivity.class);
    }
}
