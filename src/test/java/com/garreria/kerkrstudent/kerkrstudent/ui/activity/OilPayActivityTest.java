/*
 * Each test opens the pay screen for a newly signed-up user after setting up the server's oil area
 * with tickets, sale codes or a claimed gift. open builds the screen, waits for the level rows and
 * idles the looper so they are laid out. row and ticketRow then fetch views by adapter position,
 * and the ticket row is always the last one. After each tap the test checks the pay button text,
 * toasts, and the server's orders and balance. The controller, screen and list fields are replaced
 * by every open call and shared by all helpers.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

/**
 * The pay screen against the stub server: levels, tickets, sale codes, paying with oil, and the
 * WeChat and Alipay payments that nothing here can complete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OilPayActivityTest {

    /** Adapter positions: header, advert (until the gift is received), four levels, ticket row. */
    private static final int LEVEL_30 = 3;

    @Rule
    public AppServerRule rule = new AppServerRule();

    private String userId;
    private OilArea oil;
    /**
     * Kept so a test can pause and resume the screen around an answer that arrives from outside
     * it.
     */
    private ActivityController<OilPayActivity> controller;
    private OilPayActivity screen;
    private RecyclerView list;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000061", "secret-61").getUserId();
        oil = rule.server.oil;
    }

    private void open() {
        controller = Robolectric.buildActivity(OilPayActivity.class).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.recyclerView);
        // The levels come from the server; until they do, the adapter holds fewer rows and
        // position lookups find no holder.
        await(() -> list.getAdapter().getItemCount() >= 6);
        idle();
    }

    private View ticketRow() {
        // The ticket row is at the last adapter position, so its index follows the row count; with
        // seven rows it is position 6.
        return row(list.getAdapter().getItemCount() - 1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        idle();
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, which is why
        // the looper is idled first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String payText() {
        return ((TextView) screen.findViewById(R.id.tv_pay)).getText().toString();
    }

    private static void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The same field takes both ticket codes and sale codes; the ticket row is looked up again for
     * the click because the view holder may be re-bound after the text change.
     */
    private void checkSid(String sid) {
        ((EditText) ticketRow().findViewById(R.id.et_sid)).setText(sid);
        ticketRow().findViewById(R.id.tv_check_sid).performClick();
    }

    /** Draws a dialog's window as Screens draws a screen's. */
    private static void saveSheet(Dialog sheet, String name) throws Exception {
        View root = sheet.getWindow().getDecorView();
        // A dialog's window is not laid out with the activity, so its decor view is measured and
        // laid out at a fixed 1080×1920 before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/screens must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screens", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first search that returns the first view of the given type, including the root itself,
     * or null when the tree holds none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTicketLowersThePriceAndAlipayLeavesTheOrderUnpaid() throws Exception {
        // Two tickets are given: 5 off from a floor of 30, and 20 off from a floor of 100. Only
        // the first one fits a 30 price.
        String ticket = oil.giveTicket(userId, 5, 30);
        oil.giveTicket(userId, 20, 100);
        open();
        // Row 1 is the new-user advert, present because this user has not claimed the gift.
        assertEquals("新用户免费领 10L 油量", ((TextView) row(1)).getText().toString());
        row(LEVEL_30).performClick();
        // The 30 level gives 32 units, and the button shows both the price and the units.
        assertEquals("去支付 ¥30.00（32L）", payText());
        assertTrue(row(LEVEL_30).isSelected());
        Screens.save(screen, "oil_pay");

        // The ticket sheet lists the user's tickets; the one of a higher floor can't be picked.
        ticketRow().findViewById(R.id.tv_ticket).performClick();
        idle();
        BottomSheet sheet = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The loop keeps the last BottomSheet among the shown dialogs, which is the one the
            // tap just opened.
            if (dialog instanceof BottomSheet) sheet = (BottomSheet) dialog;
        }
        RecyclerView tickets = find(sheet.getWindow().getDecorView(), RecyclerView.class);
        // Both the adapter count and the laid-out children are awaited, because getChildAt reads
        // only laid-out rows.
        await(() -> tickets.getAdapter().getItemCount() == 2 && tickets.getChildCount() == 2);
        saveSheet(sheet, "oil_pay_tickets");
        assertEquals("满100元可用", ((TextView) tickets.getChildAt(1).findViewById(R.id.tv_limit)).getText().toString());
        // The 100 floor is above the 30 price, so that ticket's row gets no click listener and
        // cannot be picked.
        assertFalse(tickets.getChildAt(1).hasOnClickListeners());
        tickets.getChildAt(0).performClick();
        assertFalse(sheet.isShowing());
        // 30 - 5 = 25; the units stay at 32, and picking the ticket closes the sheet.
        assertEquals("去支付 ¥25.00（32L）", payText());
        assertEquals("优惠 5 元（满 30 元可用）", ((TextView) ticketRow().findViewById(R.id.tv_ticket)).getText().toString());

        // Alipay: the server makes the order at the lowered price; no Alipay answers here.
        ticketRow().findViewById(R.id.rb_pay_alipay).performClick();
        screen.findViewById(R.id.tv_pay).performClick();
        // No Alipay app answers here, so the payment fails after the server has already made the
        // order at 25.0, left unpaid, and the balance stays 0.
        awaitToast("支付失败");
        List<OilArea.Order> orders = oil.orders(userId);
        assertEquals(1, orders.size());
        assertEquals(25.0, orders.get(0).price, 0.001);
        assertFalse(orders.get(0).paid);
        assertEquals(0, oil.oil(userId));
    }

    @Test
    public void aPhoneThatWritesDecimalCommasPaysTheRightPrice() {
        Locale locale = Locale.getDefault();
        // Locale.GERMANY writes decimals with a comma, so a formatted 30.00 would read 30,00, yet
        // the order must still come to 30.0. The finally block restores the default so later tests
        // keep their locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            open();
            row(LEVEL_30).performClick();
            ticketRow().findViewById(R.id.rb_pay_alipay).performClick();
            screen.findViewById(R.id.tv_pay).performClick();
            awaitToast("支付失败");
            assertEquals(30.0, oil.orders(userId).get(0).price, 0.001);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void weChatStartsNothingUntilItsAnswerComesBack() {
        open();
        row(LEVEL_30).performClick();
        screen.findViewById(R.id.tv_pay).performClick();
        awaitToast("请先安装微信");
        // With no WeChat app, tapping pay only shows a toast, and no order is made on the server.
        assertTrue(oil.orders(userId).isEmpty());

        // WeChat answers the app as it would: its pay entry screen gets a successful pay response.
        controller.pause();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        Activity entry = WXEntryActivityTest.answer(resp, WXPayEntryActivity.class);
        // The entry activity finishes once it has handed the response on.
        assertTrue(entry.isFinishing());
        awaitToast("支付成功");

        // Back on the pay screen, the payment counts: it goes on to the balance.
        controller.resume();
        // 500 ms of simulated time lets the resumed screen act on the success before the next
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(MyOilActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saleCodesAreVerifiedAndPaidWithOilUpToTheBalance() {
        oil.addOilSale("S50", 50);
        oil.addOilSale("S8", 8);
        String ticket = oil.giveTicket(userId, 5, 30);
        new ApiPresenterImpl(new ApiContract.ApiView() {
        }).receive(userId);
        // Sale codes S50 and S8 cost 50 and 8 units. The user claims the 10-unit gift first, so
        // only S8 can be paid.
        await(() -> oil.oil(userId) == 10);
        open();

        // An unknown code is refused, and so is the ticket code, because no level is selected and
        // its floor is 30.
        checkSid("NOPE");
        awaitToast("优惠码无效或已使用");
        checkSid(ticket);
        awaitToast("本优惠券最低使用金额30元");
        // After the refused check, the ticket row shows the ticket's discount and floor.
        assertEquals("优惠 5 元（满 30 元可用）", ((TextView) ticketRow().findViewById(R.id.tv_ticket)).getText().toString());

        checkSid("S50");
        await(() -> "用 50L 油量支付".equals(payText()));
        screen.findViewById(R.id.tv_pay).performClick();
        // 50 exceeds the balance of 10, so the screen stays open and nothing is taken.
        awaitToast("油量不足");
        assertFalse(screen.isFinishing());
        assertEquals(10, oil.oil(userId));

        checkSid("S8");
        await(() -> "用 8L 油量支付".equals(payText()));
        screen.findViewById(R.id.tv_pay).performClick();
        awaitToast("兑换成功");
        // 10 - 8 = 2 units remain, and the screen finishes with RESULT_OK for whichever screen
        // started it.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(2, oil.oil(userId));
    }
}
