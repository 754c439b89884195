/*
 * Drives the course event screen opened with a "cid" extra and waits until the pay button shows
 * the expected text, which marks that loading has finished. The controller is kept so that
 * `pause().resume()` makes the screen reload after the server's data changes. The credit test
 * moves the user's balance between taps, so both the screen's refusal and the server's refusal are
 * covered. The WeChat test installs a package signed the way the SDK checks, creates an order,
 * answers with a cancellation and sees the order stay unpaid.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.OilArea;
import com.solvimex.kerkrstudent.wxapi.WXEntryActivityTest;
import com.solvimex.kerkrstudent.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * The course event screen against the stub server: the course's tags and price, paying with
 * credit, and WeChat Pay, which nothing here completes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CpkEventActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private String userId;
    private OilArea oil;
    /**
     * Kept so tests can pause and resume the same screen to make it reload.
     */
    private ActivityController<CpkEventActivity> controller;
    private CpkEventActivity screen;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000071", "secret-71").getUserId();
        oil = rule.server.oil;
    }

    /**
     * The pay button's text is the signal that the course has loaded, so `open` returns only once
     * it matches `pay`.
     */
    private void open(int cid, String pay) {
        controller = Robolectric.buildActivity(CpkEventActivity.class, new Intent().putExtra("cid", cid)).setup();
        screen = controller.get();
        await(() -> pay.equals(payText()));
    }

    private String payText() {
        return ((TextView) screen.findViewById(R.id.tv_pay)).getText().toString();
    }

    /**
     * The checkbox must be ticked for the pay tap to proceed, and the phone text set first is what
     * gets validated.
     */
    private void pay(String phone) {
        ((EditText) screen.findViewById(R.id.et_input_phone)).setText(phone);
        screen.checkbox.setChecked(true);
        screen.findViewById(R.id.tv_pay).performClick();
    }

    @Test
    public void showsTheCoursesTagsAndPrice() throws Exception {
        int cid = oil.addCourse("三年级奥数提分课", 19.9, 20, 5);
        oil.tagCourse(cid, "三年级", "奥数", "名师直播");
        // The pay text reads "￥19.9 立即购买", built from the price 19.9.
        open(cid, "￥19.9 立即购买");
        assertEquals("课程内容：三年级奥数提分课", ((TextView) screen.findViewById(R.id.tv_course_title)).getText().toString());
        assertEquals("赠送油量：20L", ((TextView) screen.findViewById(R.id.tv_send_oil)).getText().toString());
        ViewGroup tags = screen.findViewById(R.id.flowLayout);
        assertEquals(3, tags.getChildCount());
        assertEquals("奥数", ((TextView) tags.getChildAt(1)).getText().toString());
        assertTrue(screen.findViewById(R.id.tv_pay).isEnabled());
        Screens.save(screen, "cpk_event");
    }

    @Test
    public void payingWithCreditLowersItAndTooLittleIsRefused() {
        int cid = oil.addPointsCourse("作文课", 30, 5, 3);
        // A new user has no credit, so the 30-credit course shows "学分不足" and the button is
        // disabled.
        open(cid, "学分不足");
        assertFalse(screen.findViewById(R.id.tv_pay).isEnabled());

        rule.server.addCredit(userId, 40);
        // Pausing and resuming makes the screen reload, so it picks up the 40 credit added on the
        // server.
        controller.pause().resume();
        await(() -> "30学分兑换课程".equals(payText()));
        pay("1380000");
        // A seven-digit phone number is refused on the screen with a toast, before any request is
        // sent.
        assertEquals("手机号输入有误，请重新输入", ShadowToast.getTextOfLatestToast());

        // Credit spent elsewhere meanwhile: the server refuses.
        rule.server.addCredit(userId, -20);
        pay("13800000071");
        await(() -> "学分不足".equals(ShadowToast.getTextOfLatestToast()));
        // After 40 − 20 the second credit record holds 20, which is below the 30 the course costs.
        assertEquals(20, rule.server.creditRecords(userId).get(1).balance);

        rule.server.addCredit(userId, 20);
        pay("13800000071");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Credit is back to 40, so paying leaves 40 − 30 = 10, and the course's 5 oil is credited.
        assertEquals(10, last(rule.server.creditRecords(userId)).balance);
        assertEquals(5, oil.oil(userId));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> "已购买本课程".equals(payText()));
        assertFalse(screen.findViewById(R.id.tv_pay).isEnabled());
    }

    @Test
    public void weChatPayStartsAndTheOrderStaysUnpaid() throws Exception {
        int cid = oil.addCourse("三年级奥数提分课", 19.9, 20, 5);
        // The phone has WeChat: its package, signed as the WeChat SDK checks.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The expected signature is read by reflection from the SDK's own constant, so the
        // installed package passes the SDK's check whatever that value is.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        open(cid, "￥19.9 立即购买");
        pay("13800000071");
        // The pay tap must have created one server order at the course's price before the answer
        // is sent.
        await(() -> oil.orders(userId).size() == 1);
        assertEquals(19.9, oil.orders(userId).get(0).price, 0.001);

        // WeChat answers the app that the payment was cancelled, through its pay entry screen.
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's user-cancel code, which the screen reports as "支付已取消".
        resp.errCode = -2;
        WXEntryActivityTest.answer(resp, WXPayEntryActivity.class);
        await(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(oil.orders(userId).get(0).paid);
        // After reloading, the pay button offers the same price again because the order stayed
        // unpaid.
        controller.pause().resume();
        await(() -> "￥19.9 立即购买".equals(payText()));
    }

    /**
     * Returns the most recent record; an empty list throws `IndexOutOfBoundsException`.
     */
    private static <T> T last(java.util.List<T> list) {
        return list.get(list.size() - 1);
    }
}
