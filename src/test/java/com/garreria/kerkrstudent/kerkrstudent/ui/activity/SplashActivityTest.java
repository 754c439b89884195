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
        PrefUtils.put("first_login", false);
        AppStartTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        AppStartTest.follow(MainActivity.class);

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
        PrefUtils.put("advertise_url", File.createTempFile("advert", ".png").getPath());
        Robolectric.buildActivity(splash).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        AppStartTest.follow(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCachedAdvertLeftToRunOutStartsTheMainScreenOnce() throws Exception {
        rule.signUp("13800000402", "secret-12");
        launchWithAnAdvertLeftToRunOut(SplashActivity.class);
    }

    /** Starts the splash with intent, taps the view, leaves and lets the advert's time run out. */
    private static void tapAndRunOut(Intent intent, int view) {
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        splash.get().findViewById(view).performClick();
        splash.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
    }

    @Test
    public void skippingOrTappingTheAdvertRoutesOnce() throws Exception {
        PrefUtils.put("advertise_show", true);
        PrefUtils.put("advertise_url", File.createTempFile("advert", ".png").getPath());
        // A first start, skipped: the login screen alone.
        tapAndRunOut(new Intent(), R.id.rb_progress);
        AppStartTest.follow(LoginOrSignActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // A first start whose advert has a link, tapped: the advert's page above the login screen.
        PrefUtils.put("advertise_link", "http://ad.example/1");
        tapAndRunOut(new Intent(), R.id.iv_welcome_show);
        AppStartTest.follow(WebViewActivity.class);
        AppStartTest.follow(LoginOrSignActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Logged in and opened through a link, skipped: the link's page above the main screen, once.
        rule.signUp("13800000403", "secret-12");
        PrefUtils.put("first_login", false);
        PrefUtils.put("advertise_link", "");
        tapAndRunOut(new Intent(Intent.ACTION_VIEW, Uri.parse("kerkrstudent://app/web?url=http://news.example/2")), R.id.rb_progress);
        AppStartTest.follow(WebViewActivity.class);
        AppStartTest.follow(MainActivity.class);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
