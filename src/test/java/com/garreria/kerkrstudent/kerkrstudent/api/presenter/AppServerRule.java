/*
 * Gives each test its own AppServer and a logged-out UserManager. It adds two helpers: signUp runs
 * the whole code, verify and register flow for a phone, and await pumps the main looper until a
 * condition holds. Tests call await after every request because presenter answers are delivered on
 * the main thread, which only runs here when await idles it.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.AppConfig;
import com.solvimex.kerkrstudent.server.AppServer;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

/**
 * Starts the stub app server on a free port for one test, points the app at it and starts with
 * nobody logged in.
 */
public class AppServerRule extends ExternalResource {

    public AppServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, and the base URL points the app's requests at
        // this server.
        server = AppServer.start(0);
        AppConfig.setBaseUrl(server.getBaseUrl());
        // UserManager is a shared singleton, so logging out here keeps one test's session from
        // leaking into the next.
        UserManager.getInstance().logout();
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Signs a phone up through the presenter, as the sign-up steps do, and logs it in on the
     * phone.
     */
    public UserInfoBean signUp(String phone, String password) {
        // A separate view and presenter keep these callbacks out of the calling test's counts.
        RecordingCreditView view = new RecordingCreditView();
        CreditPresenterImpl presenter = new CreditPresenterImpl(view);
        presenter.sendRegisterCode(phone);
        await(() -> view.count("onCodeRequested") == 1);
        presenter.verifyCode(server.lastCode(phone), phone);
        await(() -> view.count("onCodeVerified") == 1);
        presenter.register(phone, password, "device-1", 1, "03", "910100", "910000", "", "", "");
        await(() -> view.count("handleRegisterSuccess") == 1);
        UserInfoBean user = view.last("handleRegisterSuccess");
        UserManager.getInstance().saveUserInfo(user);
        return user;
    }

    /**
     * Runs the main thread's queued work until the condition holds (answers arrive there).
     */
    public static void await(BooleanSupplier condition) {
        // After 15 seconds the test fails with "timed out"; the 5 ms sleep gives the server's
        // threads time between idles.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
