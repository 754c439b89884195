/*
 * Drives the presenter's account calls against an AppServer started for each test, and checks what
 * reaches a recording view. Each test sends a request, then uses await until the view has logged
 * the expected callback a given number of times, since answers arrive asynchronously on the main
 * thread. The rule starts every test with a fresh server and a logged-out UserManager.
 * rule.server.lastCode reads the code the server issued, so a test can verify it without a phone.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreria.kerkrstudent.kerkrstudent.bean.ObtainCodeBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up, login and password reset through the account presenter, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * One view and presenter per test instance. Counts on this view include only calls made here,
     * because rule.signUp uses its own pair.
     */
    private final RecordingCreditView view = new RecordingCreditView();
    private final CreditPresenterImpl presenter = new CreditPresenterImpl(view);

    @Test
    public void signsUpWithACodeThenSavesGradeAndLocation() {
        String phone = "13800000001";
        presenter.sendRegisterCode(phone);
        await(() -> view.count("onCodeRequested") == 1);
        assertEquals(1000, ((ObtainCodeBean) view.last("onCodeRequested")).getCode());
        // showLoading is logged before any answer, so it is the view's first call.
        assertEquals("showLoading", view.calls.get(0));

        presenter.verifyCode(rule.server.lastCode(phone), phone);
        await(() -> view.count("onCodeVerified") == 1);
        presenter.register(phone, "secret-1", "device-1", 1, "03", "910100", "910000", "", "", "");
        await(() -> view.count("handleRegisterSuccess") == 1);
        UserInfoBean user = view.last("handleRegisterSuccess");
        assertEquals(phone, user.getPhone());
        // The returned user is stored in UserManager, as the app would do after signing up.
        UserManager.getInstance().saveUserInfo(user);

        presenter.updateGrade(user.getUserId(), "05");
        presenter.updateLocation(user.getUserId(), "110100", "110000");
        // The grade and location requests are both in flight, so either may answer first; the wait
        // covers both before the user is read back.
        await(() -> view.count("onLocationSaved") == 1 && view.count("onGradeSaved") == 1);
        presenter.getUserInfo(phone);
        await(() -> view.count("onUserInfoUpdated") == 1);
        UserInfoBean saved = view.last("onUserInfoUpdated");
        assertEquals("05", saved.getGrade());
        assertEquals("110100", saved.getCityCode());
        assertEquals("110000", saved.getProvinceCode());
        assertEquals(0, view.count("showError"));
    }

    @Test
    public void signUpNeedsTheRightCodeAndAFreePhone() {
        String phone = "13800000002";
        // Registering before any code has been verified is refused through showError.
        presenter.register(phone, "secret-1", "device-1", 1, "03", "910100", "910000", "", "", "");
        await(() -> view.count("showError") == 1);
        assertEquals("1002 请先验证手机号", view.last("showError"));

        presenter.sendRegisterCode(phone);
        await(() -> view.count("onCodeRequested") == 1);
        String code = rule.server.lastCode(phone);
        // Picks a code sure to differ from the issued one: 111111 if the real code happens to be
        // 000000, else 000000.
        presenter.verifyCode(code.equals("000000") ? "111111" : "000000", phone);
        await(() -> view.count("showError") == 2);
        assertEquals("1002 验证码错误或已过期", view.last("showError"));
        assertEquals(0, view.count("onCodeVerified"));

        rule.signUp("13800000003", "secret-1");
        presenter.sendRegisterCode("13800000003");
        await(() -> view.count("onCodeRequested") == 2);
        // An already registered phone is refused inside the code answer itself, with code 1002,
        // not through showError.
        ObtainCodeBean refused = view.last("onCodeRequested");
        assertEquals(1002, refused.getCode());
        assertEquals("该手机号已注册", refused.getMessage());
    }

    @Test
    public void logsInOnlyWithTheRightPassword() {
        rule.signUp("13800000004", "secret-1");
        UserManager.getInstance().logout();

        presenter.login("13800000004", "wrong-1", "device-1", 1);
        presenter.login("13900000000", "secret-1", "device-1", 1);
        // Both failing logins are in flight at once, so their order is not fixed and the messages
        // are checked with contains.
        await(() -> view.count("showError") == 2);
        assertTrue(view.answers.contains("1002 密码错误"));
        assertTrue(view.answers.contains("1002 该手机号未注册"));
        assertEquals(0, view.count("onUserInfoLoaded"));

        presenter.login("13800000004", "secret-1", "device-1", 1);
        await(() -> view.count("onUserInfoLoaded") == 1);
        UserInfoBean user = view.last("onUserInfoLoaded");
        // A successful login carries code 1000 and a non-empty token.
        assertEquals(1000, user.getCode());
        assertFalse(user.getToken().isEmpty());
    }

    @Test
    public void resetsThePasswordWithACode() {
        String phone = "13800000005";
        UserInfoBean before = rule.signUp(phone, "old-secret");
        presenter.sendResetCode(phone);
        await(() -> view.count("onResetCodeRequested") == 1);
        String code = rule.server.lastCode(phone);
        presenter.resetPassword(phone, "new-secret", code);
        await(() -> view.count("onPasswordSaved") == 1);

        // The old session ended with the old password, and the code works once.
        presenter.getUserInfo(phone);
        presenter.resetPassword(phone, "other-secret", code);
        presenter.login(phone, "old-secret", "device-1", 1);
        // The three requests above run together and each fails differently, so the test waits for
        // three errors and checks them with contains.
        await(() -> view.count("showError") == 3);
        assertTrue(view.answers.contains("1003 登录已过期，请重新登录"));
        assertTrue(view.answers.contains("1002 验证码错误或已过期"));
        assertTrue(view.answers.contains("1002 密码错误"));

        presenter.login(phone, "new-secret", "device-1", 1);
        await(() -> view.count("onUserInfoLoaded") == 1);
        // The new password logs into the same account, as the matching userId shows.
        assertEquals(before.getUserId(), ((UserInfoBean) view.last("onUserInfoLoaded")).getUserId());
    }
}
