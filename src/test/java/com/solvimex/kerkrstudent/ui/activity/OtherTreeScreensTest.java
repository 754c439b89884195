/*
 * Opens this package's copies of the splash, login-or-sign-up, sign-up, login and settings screens
 * directly. It reuses the helpers in AppStartTest and the scenario methods in SplashActivityTest
 * and SettingsActivityTest, handing them this package's classes and ids. Where the route depends
 * on it, a test first adds a user with rule.signUp or sets first_login by hand. follow calls must
 * match the order in which the screens start one another.
 */
package com.solvimex.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static com.solvimex.kerkrstudent.AppStartTest.tap;
import static com.solvimex.kerkrstudent.AppStartTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceFragment;

import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SettingsActivityTest;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SplashActivityTest;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.solvimex.kerkrstudent.AppStartTest;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * S's copies of the screens that G also holds, each opened on its own (nothing routes to them):
 * the splash's routes, login or sign-up, the sign-up steps, login and settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherTreeScreensTest {

    /**
     * theSplashRoutesAndAnAccountIsSignedUpAndLoggedIn signs up with this number and then logs in
     * with it. The other tests use it for rule.signUp.
     */
    private static final String PHONE = "13800001501";

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** S's splash, left to route after its two seconds. */
    private static SplashActivity splash(String name) throws Exception {
        // Built without a launcher intent, unlike AppStartTest.launch. It is captured before the
        // clock moves, so the image shows the splash itself, and a null name skips the capture.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        if (name != null) Screens.save(splash, name);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void aCachedAdvertLeftToRunOutStartsTheMainScreenOnce() throws Exception {
        rule.signUp(PHONE, "secret-12");
        // The shared scenario receives this package's SplashActivity, so the same advert checks
        // run against this copy.
        SplashActivityTest.launchWithAnAdvertLeftToRunOut(SplashActivity.class);
    }

    @Test
    public void aSkipOrAnAdvertTappedRoutesOnce() throws Exception {
        // First launch: skipped to login, or the advert opened above it.
        SplashActivityTest.tapTheAdvert(SplashActivity.class, new Intent(), R.id.rb_progress, LoginOrSignActivity.class);
        // This call taps the advert image instead of the countdown, and expects WebViewActivity
        // and then LoginOrSignActivity to be started.
        SplashActivityTest.tapTheAdvert(SplashActivity.class, new Intent(), R.id.iv_welcome_show, WebViewActivity.class, LoginOrSignActivity.class);

        // Logged in through a link: skipped to the link's screen above the main screen.
        rule.signUp(PHONE, "secret-12");
        // With a user and the first run done, the route leads to the main screen, and the link's
        // web screen is expected along with it.
        PrefUtils.put("first_login", false);
        // A VIEW intent carrying an app link with url and title parameters, as a link opened from
        // outside would deliver.
        SplashActivityTest.tapTheAdvert(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("kerkrstudent://app/web?url=http://news.example/1&title=News")),
                R.id.rb_progress, WebViewActivity.class, MainActivity.class);
    }

    @Test
    public void theSplashRoutesAndAnAccountIsSignedUpAndLoggedIn() throws Exception {
        // Without this, the splash would take the first-run route instead of going to the login
        // choice that follow expects.
        PrefUtils.put("first_login", false);
        splash("s_splash");
        LoginOrSignActivity choice = AppStartTest.follow(LoginOrSignActivity.class);
        Screens.save(choice, "s_login_or_sign");
        tap(choice, R.id.btn_sign_up);

        SignUpActivity signUp = AppStartTest.follow(SignUpActivity.class);
        // The activity title changes with each sign-up step, so the three title checks confirm
        // which step is showing.
        assertEquals("创建账户", signUp.getTitle().toString());
        AppStartTest.fillAccountStep(signUp, rule.server, PHONE);
        Screens.save(signUp, "s_sign_up");
        tap(signUp, R.id.button_confirm);
        await(() -> signUp.findViewById(R.id.btn_next) != null);
        assertEquals("定位", signUp.getTitle().toString());
        tap(signUp, R.id.btn_next);
        await(() -> signUp.findViewById(R.id.btn_complete) != null);
        assertEquals("选择年级", signUp.getTitle().toString());
        tap(signUp, R.id.grade_four);
        tap(signUp, R.id.btn_complete);
        await(signUp::isFinishing);
        AppStartTest.follow(MainActivity.class);
        // The grade_four choice is stored as "04", as in AppStartTest.
        assertEquals("04", UserManager.getInstance().getUserInfo().getGrade());

        UserManager.getInstance().logout();
        splash(null);
        tap(AppStartTest.follow(LoginOrSignActivity.class), R.id.btn_login);
        LoginActivity login = AppStartTest.follow(LoginActivity.class);
        // A seven-digit number fails the phone format check, which the screen reports as a toast.
        type(login, R.id.atv_phone, "1380000");
        tap(login, R.id.tv_login);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(login, R.id.atv_phone, PHONE);
        type(login, R.id.atv_password, "secret-12");
        Screens.save(login, "s_login");
        tap(login, R.id.tv_login);
        await(login::isFinishing);
        AppStartTest.follow(MainActivity.class);
        assertEquals(PHONE, UserManager.getInstance().getUserInfo().getPhone());

        // Logged in, the splash goes straight to the main screen.
        splash(null);
        // The user is still logged in from the step above, so follow expects MainActivity
        // directly, without the login choice.
        AppStartTest.follow(MainActivity.class);
    }

    @Test
    public void settingsShowTheVersionOpenAboutAndLogOut() throws Exception {
        rule.signUp(PHONE, "secret-12");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Idling lets the PreferenceFragment attach to android.R.id.content before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(screen, "s_settings");
        PreferenceFragment settings = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        // The version preference's summary is a label followed by the app version, 1.0.0.
        assertEquals("当前版本：1.0.0", String.valueOf(settings.findPreference(screen.getString(R.string.setting_app_version_key)).getSummary()));

        // The update notice switched off stops the automatic upgrade check, and on starts it again.
        SettingsActivityTest.switchUpgradeNoticeOffAndOn(screen);

        SettingsActivityTest.tap(screen, R.string.setting_about_key);
        assertEquals(AboutMeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Logging out first asks for confirmation, and the positive button of the MaterialDialog
        // confirms it.
        SettingsActivityTest.tap(screen, R.string.setting_logout_key);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries FLAG_ACTIVITY_CLEAR_TASK, so the screens below it are dropped
        // from the task.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserManager.getInstance().isLogin());
    }
}
