/*
 * Drives RegisterFragment in a host that uses the sign-up layout, covering both sign-up (type code
 * 11) and password reset (22). The tests cover sending a code and its 60-second countdown, the
 * checks made before any request, a wrong code, and what happens after confirm. Text is typed
 * straight into the fields, and every tap is followed by a main-looper idle. Server replies are
 * awaited through the latest toast. Codes come from rule.server.lastCode, so a test must send a
 * code before it can type one.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.common.listener.OnStepChangeListener;
import com.garreria.kerkrstudent.kerkrstudent.common.util.EncryptUtil;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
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
import java.util.ArrayList;
import java.util.List;

/**
 * The account step of sign-up (and the password reset it also serves), against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterFragmentTest {

    /**
     * Used by both the sign-up and the reset tests; each test gets its own AppServerRule instance.
     */
    private static final String PHONE = "13800000011";

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** Hosts the step as the sign-up screen does and records the steps it is asked for. */
    public static class SignUpHost extends AppCompatActivity implements OnStepChangeListener {
        /**
         * Every step passed to onStepChange, in call order.
         */
        final List<Integer> steps = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_sign_up);
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            // The type code comes from the intent and is 11 when the extra is absent. commitNow
            // makes the step's views ready when setup returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_content, RegisterFragment.newInstance(getIntent().getIntExtra("type_code", 11)))
                    .commitNow();
        }

        @Override
        public void onStepChange(int step) {
            steps.add(step);
        }
    }

    /** Opens the step with the extra the login screen sends: 11 sign up, 22 reset. */
    private static SignUpHost open(int typeCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpHost.class).putExtra("type_code", typeCode);
        return Robolectric.buildActivity(SignUpHost.class, intent).setup().get();
    }

    /**
     * Sets the text directly, with no focus or key events; only the text and any text watchers on
     * the field see the change.
     */
    private static void type(SignUpHost host, int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /**
     * The idle runs the click's posted work, but server replies may still be pending, which is why
     * toasts from the server are awaited.
     */
    private static void tap(SignUpHost host, int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls until the latest toast has exactly this text. An earlier toast with the same text
     * would already satisfy it.
     */
    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signsUpWithTheCodeThePhoneReceived() throws Exception {
        SignUpHost host = open(11);
        assertEquals("创建账户", host.getTitle().toString());
        TextView send = host.findViewById(R.id.bt_sendCode);

        type(host, R.id.et_input_phone, PHONE);
        tap(host, R.id.bt_sendCode);
        awaitToast("发送成功");
        assertFalse(send.isEnabled());
        assertEquals("60秒后重发", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重发", send.getText().toString());

        // lastCode returns the code the stub server sent to this phone.
        type(host, R.id.et_input_code, rule.server.lastCode(PHONE));
        type(host, R.id.et_input_password, "secret-12");
        ((CheckBox) host.findViewById(R.id.cb_protocol)).setChecked(true);
        Screens.save(host, "register");
        tap(host, R.id.button_confirm);
        await(() -> host.steps.size() == 1);
        // Confirm hands over to step 1 instead of creating the account itself.
        assertEquals(Integer.valueOf(1), host.steps.get(0));

        // The later steps register what this step kept; the login screen then signs in with the
        // password as typed here.
        List<Object> answers = new ArrayList<>();
        // Records every callback in arrival order, so the register reply is answers[0] and the
        // login reply answers[1].
        CreditPresenterImpl account = new CreditPresenterImpl(new CreditContract.CreditView() {
            @Override public void handleRegisterSuccess(UserInfoBean bean) { answers.add(bean); }
            @Override public void onUserInfoLoaded(UserInfoBean bean) { answers.add(bean); }
            @Override public void showError(int code, String message) { answers.add(message); }
        });
        // The phone and password are read from the temp keys this step wrote to PrefUtils; the
        // other arguments are fixed test values.
        account.register(PrefUtils.getString("user_phone_temp", ""), PrefUtils.getString("user_password_temp", ""),
                "device-1", 1, "03", "910100", "910000", "", "", "");
        await(() -> answers.size() == 1);
        account.login(PHONE, EncryptUtil.encrypt("secret-12"), "device-1", 1);
        await(() -> answers.size() == 2);
        // A showError would have put a String at index 1 and the cast would fail, so this also
        // proves the login succeeded.
        assertEquals(PHONE, ((UserInfoBean) answers.get(1)).getPhone());

        // The minute is up: the button can be tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void catchesBadInputBeforeAnyRequestAndRefusesAWrongCode() {
        rule.signUp("13800000012", "other-secret");
        SignUpHost host = open(11);
        TextView send = host.findViewById(R.id.bt_sendCode);

        // A taken phone: the server's word, and no countdown.
        type(host, R.id.et_input_phone, "13800000012");
        tap(host, R.id.bt_sendCode);
        awaitToast("该手机号已注册");
        // A refused send leaves the button enabled, because no countdown starts.
        assertTrue(send.isEnabled());

        // Not a mainland mobile number (the server would send it a code).
        type(host, R.id.et_input_phone, "12345678901");
        tap(host, R.id.bt_sendCode);
        // This check is local, so the toast is read right after the idle without waiting for a
        // reply.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(host, R.id.et_input_phone, PHONE);
        tap(host, R.id.bt_sendCode);
        awaitToast("发送成功");
        String code = rule.server.lastCode(PHONE);

        type(host, R.id.et_input_password, "secret-12");
        ((CheckBox) host.findViewById(R.id.cb_protocol)).setChecked(true);
        tap(host, R.id.button_confirm);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(host, R.id.et_input_code, code);
        type(host, R.id.et_input_password, "");
        tap(host, R.id.button_confirm);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(host, R.id.et_input_password, "secret-12");
        ((CheckBox) host.findViewById(R.id.cb_protocol)).setChecked(false);
        tap(host, R.id.button_confirm);
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) host.findViewById(R.id.cb_protocol)).setChecked(true);
        // Picks a six-digit code that is sure to differ from the real one.
        type(host, R.id.et_input_code, code.equals("000000") ? "111111" : "000000");
        tap(host, R.id.button_confirm);
        awaitToast("验证码错误或已过期");
        // No dialog is left showing once the error has come back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // None of the refused tries reached the server: the code still works, once.
        type(host, R.id.et_input_code, code);
        tap(host, R.id.button_confirm);
        await(() -> host.steps.size() == 1);
        assertEquals(Integer.valueOf(1), host.steps.get(0));
        // No code was ever sent to the malformed number, so lastCode has nothing for it.
        assertNull(rule.server.lastCode("12345678901"));
    }

    @Test
    public void resetsThePasswordAndCloses() throws Exception {
        // The account is created with the old password already encrypted, the same form the login
        // below sends.
        rule.signUp(PHONE, EncryptUtil.encrypt("old-secret"));
        SignUpHost host = open(22);
        assertEquals("重置密码", host.getTitle().toString());
        // Reset hides the protocol row, so confirm needs no checkbox here.
        assertEquals(View.GONE, host.findViewById(R.id.protocolLayout).getVisibility());
        Screens.save(host, "register_reset");

        type(host, R.id.et_input_phone, PHONE);
        tap(host, R.id.bt_sendCode);
        awaitToast("发送成功");
        type(host, R.id.et_input_code, rule.server.lastCode(PHONE));
        type(host, R.id.et_input_password, "new-secret");
        tap(host, R.id.button_confirm);
        // The reset reply arrives asynchronously, so isFinishing is polled.
        await(host::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());

        List<UserInfoBean> users = new ArrayList<>();
        // Only onUserInfoLoaded is overridden. The await passes only if logging in with the new
        // encrypted password returns a user.
        new CreditPresenterImpl(new CreditContract.CreditView() {
            @Override public void onUserInfoLoaded(UserInfoBean bean) { users.add(bean); }
        }).login(PHONE, EncryptUtil.encrypt("new-secret"), "device-1", 1);
        await(() -> users.size() == 1);
    }
}
