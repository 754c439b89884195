/*
 * Drives LoginActivity against the stub server in AppServerRule, with the Tencent class answering
 * QQ calls from canned JSON. Helpers type into fields and click, then idle the main looper so work
 * posted by the click runs; server answers arrive later and are awaited by polling. In the reset
 * test the login screen stays open while SignUpActivity takes the code the stub server kept for
 * the phone, and the same login screen then logs in with the new password.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.EncryptUtil;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.AppStartTest;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: a phone and password, a refused password, a password reset through the
 * sign-up screen, and QQ login of a new and a known user; WeChat's login starts from here.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800000501";

    @Rule
    public AppServerRule rule = new AppServerRule();

    @After
    public void tearDown() {
        // Answers are set through static calls, so they are cleared after each test to keep them
        // out of the next one.
        Tencent.clearAnswers();
    }

    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idling after the click runs the handlers it posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void login(LoginActivity screen, String password) {
        type(screen, R.id.atv_phone, PHONE);
        type(screen, R.id.atv_password, password);
        tap(screen, R.id.tv_login);
    }

    @Test
    public void aWrongPasswordIsRefusedAResetOneLogsIn() {
        // Signs up with the encrypted form of secret-12, so the first login below, with secret-13,
        // is refused.
        rule.signUp(PHONE, EncryptUtil.encrypt("secret-12"));
        LoginActivity screen = open();
        login(screen, "secret-13");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());

        tap(screen, R.id.tv_forgot_password);
        SignUpActivity reset = AppStartTest.follow(SignUpActivity.class);
        // The forgot-password link opens SignUpActivity with type_code 22, the reset flow.
        assertEquals(22, reset.getIntent().getIntExtra("type_code", 0));
        type(reset, R.id.et_input_phone, PHONE);
        tap(reset, R.id.bt_sendCode);
        await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stub server keeps the last code sent to each phone, and that code is typed in here.
        type(reset, R.id.et_input_code, rule.server.lastCode(PHONE));
        type(reset, R.id.et_input_password, "secret-13");
        tap(reset, R.id.button_confirm);
        // The reset screen finishes once the server accepts the new password.
        await(reset::isFinishing);

        // The first login screen is still open and is reused for the second login.
        login(screen, "secret-13");
        await(screen::isFinishing);
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PHONE, UserManager.getInstance().getUserInfo().getPhone());
    }

    @Test
    public void qqLoginRegistersANewUserThenLogsTheKnownOneIn() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // The QQ package is registered with the shadow package manager, so the screen finds QQ
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // Tencent answers each call by name: login gives a token and openid, and get_user_info
        // gives the nickname and picture.
        Tencent.setAnswer("login", new JSONObject().put("access_token", "token-1")
                .put("expires_in", "7776000").put("openid", "qq-open-1"));
        Tencent.setAnswer("get_user_info", new JSONObject().put("nickname", "小明")
                .put("figureurl_qq_2", "http://qq.example/1.png"));
        String userId = null;
        // The first pass registers a new user from the openid; the second must log in the same
        // user, and its id is compared with the one kept from the first pass.
        for (int time = 0; time < 2; time++) {
            LoginActivity screen = open();
            tap(screen, R.id.iv_login_qq);
            await(screen::isFinishing);
            assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals("小明", UserManager.getInstance().getUserInfo().getDecodeUserName());
            if (userId == null) userId = UserManager.getInstance().getUserId();
            assertEquals(userId, UserManager.getInstance().getUserId());
        }
    }

    @Test
    public void weChatLoginNeedsTheWeChatApp() {
        LoginActivity screen = open();
        tap(screen, R.id.iv_login_weixin);
        // No WeChat package is installed, so the tap only shows the not-installed toast.
        assertEquals(screen.getString(R.string.label_not_install_wx), ShadowToast.getTextOfLatestToast());
    }
}
