/*
 * Plays the WeChat and QQ login screens against the test server, recording every login answer in
 * logins and every error in errors; both lists are shared by the two screen classes. WeChatEntry
 * keeps the WeChat profile when it arrives and asks for a login by union id. On code 1001 it
 * registers with that profile, which produces a second answer with code 1000. QqLogin takes the
 * same path through ThirdLoginPresenterImpl once Tencent has given it an open id and a nickname,
 * with one listener handling both Tencent answers.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.LoginContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;
import com.solvimex.kerkrstudent.api.contract.ThirdLoginContract;
import com.solvimex.kerkrstudent.api.presenter.ThirdLoginPresenterImpl;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat and QQ login: the third party names the user, a known id logs in and an unknown one
 * is registered first (code 1001), as the login screens chain the calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private final List<UserInfoBean> logins = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    @After
    public void tearDown() {
        // Clears the answers set with Tencent.setAnswer so that they do not reach the next test.
        Tencent.clearAnswers();
    }

    /** Chains the calls as S's WXEntryActivity does, under its callback names. */
    private class WeChatEntry implements LoginContract.LoginView {
        final WxLoginPresenter presenter = new WxLoginPresenter(this);
        WXUserInfoBean profile;

        @Override
        public void onWxUserInfo(WXUserInfoBean bean) {
            // The profile is stored before the login call, because a 1001 answer needs its union
            // id, nickname and head URL to register.
            profile = bean;
            presenter.thirdPartyLogin(bean.getUnionid(), "device-1", 1);
        }

        @Override
        public void onUserInfoLoaded(UserInfoBean bean) {
            logins.add(bean);
            // 1001 marks an unknown id. The registration that follows answers through this same
            // callback, so each new user adds two entries to logins.
            if (bean.getCode() == 1001) {
                presenter.thirdPartyRegister(profile.getUnionid(), "01", profile.getNickname(),
                        profile.getHeadimgurl(), "", "", "device-1", 1, "", "", "");
            }
        }

        @Override
        public void showError(int code, String message) {
            errors.add(code + " " + message);
        }
    }

    @Test
    public void weChatRegistersAnUnknownUserThenLogsTheKnownOneIn() {
        String code = rule.server.authorizeWeChat("union-7", "小红", "http://img.example/7.png");
        WeChatEntry entry = new WeChatEntry();
        entry.presenter.getWxAccessToken("", "", code, "authorization_code");
        await(() -> logins.size() == 2);
        assertEquals("union-7", entry.profile.getUnionid());
        assertEquals(1001, logins.get(0).getCode());
        UserInfoBean registered = logins.get(1);
        assertEquals(1000, registered.getCode());
        assertEquals("小红", registered.getDecodeUserName());
        assertEquals("http://img.example/7.png", registered.getHeadUrl());

        // The code works once; a new one logs the same account straight in.
        entry.presenter.getWxAccessToken("", "", code, "authorization_code");
        await(() -> errors.size() == 1);
        assertEquals("40029 invalid code", errors.get(0));
        // A fresh code with an empty head URL still finds the account by union id and logs in
        // without registering, so logins grows by one.
        entry.presenter.getWxAccessToken("", "", rule.server.authorizeWeChat("union-7", "小红", ""), "authorization_code");
        await(() -> logins.size() == 3);
        assertEquals(registered.getUserId(), logins.get(2).getUserId());
    }

    /** Chains the calls as S's LoginActivity does with QQ, under its callback names. */
    private class QqLogin implements ThirdLoginContract.ThirdLoginView, IUiListener {
        final ThirdLoginPresenterImpl presenter = new ThirdLoginPresenterImpl(this);
        final Tencent tencent = Tencent.createInstance("YOUR_QQ_APP_ID", RuntimeEnvironment.getApplication());
        String cancelled;
        String nickname;

        @Override
        public void onComplete(Object response) {
            JSONObject json = (JSONObject) response;
            // Tencent's login answer carries an openid while the user info answer does not, so
            // this key decides which step has arrived.
            if (json.has("openid")) {
                // Token and open id must be set before UserInfo is built from getQQToken. The open
                // id set here is also what the later login call reads.
                tencent.setAccessToken(json.optString("access_token"), json.optString("expires_in"));
                tencent.setOpenId(json.optString("openid"));
                new UserInfo(RuntimeEnvironment.getApplication(), tencent.getQQToken()).getUserInfo(this);
            } else {
                nickname = json.optString("nickname");
                presenter.thirdPartyLogin(tencent.getQQToken().getOpenId(), "device-1", 1);
            }
        }

        @Override
        public void onError(UiError error) {
            cancelled = "error";
        }

        @Override
        public void onCancel() {
            cancelled = "cancelled";
        }

        @Override
        public void onWeChatLoginUserInfo(UserInfoBean bean) {
            logins.add(bean);
            if (bean.getCode() == 1001) {
                // Registers with the nickname kept from the user info answer and an empty head
                // URL.
                presenter.thirdPartyRegister(tencent.getQQToken().getOpenId(), "01", nickname, "", "", "",
                        "device-1", 1, "", "", "");
            }
        }
    }

    @Test
    public void qqIsCancelledUnlessItAnswersThenRegistersAndLogsIn() throws Exception {
        QqLogin login = new QqLogin();
        // No answer is set yet, and the test expects Tencent to report this through onCancel.
        login.tencent.login(null, "all", login);
        await(() -> login.cancelled != null);
        assertEquals("cancelled", login.cancelled);

        Tencent.setAnswer("login", new JSONObject().put("access_token", "qq-token")
                .put("expires_in", "7776000").put("openid", "QQ-OPEN-1"));
        Tencent.setAnswer("get_user_info", new JSONObject().put("nickname", "小刚")
                .put("figureurl_qq_2", "http://qq.example/1.png"));
        // With both answers set, one login runs through open id, user info, the unknown-user
        // login, registration and the login result, giving two entries.
        login.tencent.login(null, "all", login);
        await(() -> logins.size() == 2);
        assertEquals(1001, logins.get(0).getCode());
        assertEquals(1000, logins.get(1).getCode());
        assertEquals("小刚", logins.get(1).getDecodeUserName());

        // A new instance, with the answers still set, logs in with the same open id. Only one
        // entry is added, and it names the registered account.
        QqLogin again = new QqLogin();
        again.tencent.login(null, "all", again);
        await(() -> logins.size() == 3);
        assertEquals(logins.get(1).getUserId(), logins.get(2).getUserId());
        assertTrue(errors.isEmpty());
    }
}
