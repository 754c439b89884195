/*
 * Feeds WeChat SDK responses to WXEntryActivity the way the WeChat client would. MMessageActV2
 * sends the response bundle to the app, and the activity is then built from the intent that send
 * started. The login test has the test server issue an authorization code for a WeChat user. It
 * then checks that the app ends up logged in as that user and moves on to MainActivity. The share
 * test subscribes to ShareEvent on the app's EventBus and checks that a successful share posts one
 * event while a cancel only shows a toast.
 */
package com.solvimex.kerkrstudent.wxapi;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.event.ShareEvent;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.util.bus.EventBus;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's answers reach the app as WeChat sends them, to WXEntryActivity: a login's code logs
 * the user in through the app server, a share's answer is posted on the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Filled by the bus subscription in the share test, and emptied only because JUnit creates a
     * new instance for each test.
     */
    private final List<ShareEvent> shares = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs in @After, even when an assertion failed, so that no subscription outlives its test
        // and receives a later test's events.
        EventBus.getInstance().unsubscribe(this);
    }

    /** Sends WeChat's answer to the login/share entry screen and opens the screen with it. */
    private static Activity answer(BaseResp resp) {
        return answer(resp, WXEntryActivity.class);
    }

    /** Sends WeChat's answer to one of the app's entry screens and opens that screen with it. */
    public static Activity answer(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        // The response writes its fields into the bundle, in the form the entry screen reads back.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressing the app's package and the chosen class means the send starts exactly that
        // activity.
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        // Under Robolectric the start is only recorded, so the intent is taken from the
        // application's shadow and the activity is built from it by hand.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(entry, intent).setup().get();
    }

    @Test
    public void aLoginAnswerRegistersAndLogsTheWeChatUserIn() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The test server hands back a code tied to this WeChat user, and the entry screen must
        // trade it with the app server to log in.
        resp.code = rule.server.authorizeWeChat("union-9", "小明", "http://img.example/9.png");
        Activity entry = answer(resp);

        // Login completes asynchronously, and the entry screen finishing marks its end.
        await(entry::isFinishing);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("小明", UserManager.getInstance().getUserInfo().getDecodeUserName());
        assertEquals(MainActivity.class.getName(),
                shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aShareAnswerIsPostedAndACancelIsOnlyToldOf() {
        // shares::add receives every ShareEvent posted while this instance is subscribed.
        EventBus.subscribe(this, ShareEvent.class, shares::add);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The screen finishes at once, but the event arrives later, which is why the test waits
        // for it.
        assertTrue(answer(resp).isFinishing());
        await(() -> shares.size() == 1);
        assertEquals(9, shares.get(0).getType());

        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(resp).isFinishing());
        assertEquals("已取消", ShadowToast.getTextOfLatestToast());
        // The count staying at 1 shows the cancel posted nothing.
        assertEquals(1, shares.size());
    }
}
