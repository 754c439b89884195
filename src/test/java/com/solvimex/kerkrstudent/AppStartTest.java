/*
 * Drives the start path screen by screen, with AppServerRule providing the server for every
 * network step. launch builds the launcher activity, and follow reads the next recorded start and
 * builds that screen with its intent. type and tap act on views, and tap drains the main looper so
 * that work posted by a click runs. The helpers are public static so other test classes can reuse
 * them, and follow must be called in the same order in which the app starts screens.
 */
package com.solvimex.kerkrstudent;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.LoginActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.LoginOrSignActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.PermissionActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SignUpActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SplashActivity;
import com.solvimex.kerkrstudent.server.AppServer;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import permission.core.Permission;

/**
 * The start command (README): the app server starts in-process, the launcher starts as on a
 * fresh install, and each screen it routes to is followed and saved under target/screens/:
 * splash, permission, login or sign-up, the sign-up steps, the main screen; then a second start
 * (no longer the first run, logged out) through the login screen to the main screen again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * The same number is used for sign-up and for the later login, so the login finds the account
     * created earlier in the test.
     */
    private static final String PHONE = "13800000101";

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** Opens the screen started last (the one on top), as the system would. */
    public static <T extends Activity> T follow(Class<T> screen) {
        // Idling first runs pending posts such as a finishing screen's startActivity, so the start
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when no start is recorded, which ends the test with a NullPointerException
        // on the next line.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The intent is passed on so the new screen sees the extras and data that the previous
        // screen put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static SplashActivity launch() {
        // Uses the same action and category the home screen sends, and targets SplashActivity
        // explicitly.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * performClick runs the listener synchronously. The idle afterwards runs whatever the listener
     * posted, such as a started activity.
     */
    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills either tree's sign-up account step: the phone, the code the server sent it, a password, the protocol ticked. */
    public static void fillAccountStep(Activity signUp, AppServer server, String phone) {
        type(signUp, R.id.et_input_phone, phone);
        tap(signUp, R.id.bt_sendCode);
        // The code step needs the code the server generated. The test therefore waits for the
        // success toast before asking the server for the last code sent to this phone.
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        type(signUp, R.id.et_input_code, server.lastCode(phone));
        // The login steps later in this class reuse this password.
        type(signUp, R.id.et_input_password, "secret-12");
        ((CheckBox) signUp.findViewById(R.id.cb_protocol)).setChecked(true);
    }

    @Test
    public void freshInstallThroughPermissionSignUpAndLoginToTheMainScreen() throws Exception {
        SplashActivity splash = launch();
        Screens.save(splash, "start_1_splash");
        // Advancing the clock by 2000 ms lets the splash's delayed routing run, after which the
        // screen must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());

        PermissionActivity permission = follow(PermissionActivity.class);
        Screens.save(permission, "start_2_permission");
        tap(permission, R.id.btn_permission);
        ShadowActivity.PermissionsRequest asked = shadowOf(permission).getLastRequestedPermission();
        // Two permissions are requested together. Granting both in the shadow application and then
        // calling the result callback with both granted reproduces the user accepting the request.
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);
        permission.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The second launch below relies on this flag having been stored as false.
        assertFalse(PrefUtils.getBoolean("first_login", true));

        LoginOrSignActivity choice = follow(LoginOrSignActivity.class);
        Screens.save(choice, "start_3_login_or_sign");
        tap(choice, R.id.btn_sign_up);
        SignUpActivity signUp = follow(SignUpActivity.class);
        fillAccountStep(signUp, rule.server, PHONE);
        Screens.save(signUp, "start_4_sign_up_account");
        tap(signUp, R.id.button_confirm);
        // The next sign-up step appears inside the same activity, so it is detected by its button
        // appearing rather than through follow.
        await(() -> signUp.findViewById(R.id.btn_next) != null);
        Screens.save(signUp, "start_5_sign_up_location");
        tap(signUp, R.id.btn_next);
        await(() -> signUp.findViewById(R.id.btn_complete) != null);
        tap(signUp, R.id.grade_four);
        Screens.save(signUp, "start_6_sign_up_grade");
        tap(signUp, R.id.btn_complete);
        // Completing the grade step finishes the sign-up screen, and the main screen is then the
        // next recorded start.
        await(signUp::isFinishing);
        MainActivity main = follow(MainActivity.class);
        // The grade_four choice is stored as the string "04".
        assertEquals("04", UserManager.getInstance().getUserInfo().getGrade());
        Screens.save(main, "start_7_main");

        // The next start: no longer the first run, and logged out.
        UserManager.getInstance().logout();
        // After logout, the splash must route to the login choice, which follow checks below.
        splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        choice = follow(LoginOrSignActivity.class);
        tap(choice, R.id.btn_login);
        LoginActivity login = follow(LoginActivity.class);
        type(login, R.id.atv_phone, PHONE);
        type(login, R.id.atv_password, "secret-12");
        Screens.save(login, "start_8_login");
        tap(login, R.id.tv_login);
        // The login answer arrives asynchronously, so the test waits for the screen to finish
        // before following to the main screen.
        await(login::isFinishing);
        main = follow(MainActivity.class);
        assertTrue(UserManager.getInstance().isLogin());
        Screens.save(main, "start_9_main");
    }
}
