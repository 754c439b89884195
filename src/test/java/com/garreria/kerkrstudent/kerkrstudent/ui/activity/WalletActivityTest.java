/*
 * Exercises the wallet screens against the stub server. Before each test a user is signed up, and
 * the server's CardArea is taken to seed rewards and year-card membership and to read the balance
 * back. open builds WalletActivity and waits until the withdrawable label shows the expected
 * amount, which proves the server reply has been bound. The tests then follow the activities the
 * wallet starts, build each one from its recorded intent, and check toasts, result codes and the
 * files written.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.CardArea;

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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The scholarship wallet against the stub server: its balance, withdrawing, its records by page,
 * and the year-card poster offered to the share sheet.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Set before every test and used to seed and read that user's data on the server.
     */
    private String userId;
    private CardArea cards;
    /**
     * Kept so a test can pause and resume the wallet to make it load again after a withdrawal.
     */
    private ActivityController<WalletActivity> controller;
    private WalletActivity screen;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000073", "secret-73").getUserId();
        cards = rule.server.area(CardArea.class);
    }

    private void open(String withdrawable) {
        controller = Robolectric.buildActivity(WalletActivity.class).setup();
        screen = controller.get();
        // The screen starts before the server answers, so a match on the withdrawable label is the
        // sign that the balance has loaded. An expected string that is wrong never matches.
        await(() -> withdrawable.equals(text(screen, R.id.tv_withdraw_money)));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        // Compares only with the newest toast. A toast that was shown and then replaced no longer
        // counts.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withdrawingLowersTheBalanceAndMoreThanItIsRefused() throws Exception {
        // The two rewards add up to 229.5, which shows as both the total and the withdrawable
        // amount.
        cards.reward(userId, 199, "好友购买年卡");
        cards.reward(userId, 30.5, "好友购买年卡");
        open("229.5元可提现");
        assertEquals("￥229.5", text(screen, R.id.tv_total_money));
        // Without a year card the button offers to buy one. With a card it offers the poster, as
        // the last test shows.
        assertEquals("立即购买", text(screen, R.id.tv_btn));
        Screens.save(screen, "wallet");

        screen.findViewById(R.id.tv_withdraw).performClick();
        // The withdraw screen is started for a result and carries the withdrawable amount in the
        // money extra.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(229.5, asked.getDoubleExtra("money", 0), 0.001);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, asked).setup().get();
        assertEquals("可提现余额 ￥229.5", text(withdraw, R.id.tv_balance));
        EditText money = withdraw.findViewById(R.id.et_money);
        // 300 is more than the 229.5 available, so the request is refused and the balance on the
        // server stays the same.
        money.setText("300");
        withdraw.findViewById(R.id.tv_submit).performClick();
        awaitToast("可提现余额不足");
        assertEquals(229.5, cards.balance(userId), 0.001);
        Screens.save(withdraw, "withdraw");

        // 100 is accepted, so the screen finishes and sets RESULT_OK.
        money.setText("100");
        withdraw.findViewById(R.id.tv_submit).performClick();
        awaitToast("提现申请已提交");
        assertTrue(withdraw.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
        // Pausing and resuming the wallet brings it back up to date. Withdrawable drops to 129.5
        // while the total stays at 229.5.
        controller.pause().resume();
        await(() -> "129.5元可提现".equals(text(screen, R.id.tv_withdraw_money)));
        assertEquals("￥229.5", text(screen, R.id.tv_total_money));
    }

    @Test
    public void recordsComeByPagesUntilThereAreNoMore() throws Exception {
        // Forty rewards of 1 to 40 add up to 820 (40 × 41 / 2), which is the amount open waits
        // for. The records list shows the newest one first.
        for (int i = 1; i <= 40; i++) cards.reward(userId, i, "奖励 " + i);
        open("820.0元可提现");
        shadowOf(screen).clickMenuItem(R.id.menu_action_pay_list);
        Intent next = shadowOf(screen).getNextStartedActivity();
        WalletRecordActivity records = Robolectric.buildActivity(WalletRecordActivity.class, next).setup().get();
        RecyclerView rows = records.findViewById(R.id.recyclerView);
        // A page holds 20 records. The first load shows 20, scrolling to the end loads the next
        // 20, and a further scroll finds none and shows a toast.
        await(() -> rows.getAdapter().getItemCount() == 20);
        TextView first = rows.getChildAt(0).findViewById(R.id.tv_pay_result);
        assertEquals("奖励 40", first.getText().toString());
        assertEquals("40.0元", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_pay_money)).getText().toString());
        Screens.save(records, "wallet_records");

        scrollToEnd(rows);
        await(() -> rows.getAdapter().getItemCount() == 40);
        scrollToEnd(rows);
        awaitToast("没有更多数据了");
        assertEquals(40, rows.getAdapter().getItemCount());
    }

    private static void scrollToEnd(RecyclerView rows) {
        // Scrolls to the last loaded row, then idles three seconds of main-looper time so the
        // smooth scroll finishes and the list's end is reached.
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theYearCardsPosterIsOfferedToTheShareSheet() throws Exception {
        // Marked as mounted so the poster can be written to external files storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Membership only, with no rewards, so withdrawable is 0.0 and the withdraw tap is refused
        // at once. That is why the toast is read right after the click, without waiting.
        cards.joinYearCard(userId, "2027-06-30");
        open("0.0元可提现");
        assertEquals("获取海报", text(screen, R.id.tv_btn));
        assertEquals("会员到期时间：2027-06-30", text(screen, R.id.tv_expire_time));
        screen.findViewById(R.id.tv_withdraw).performClick();
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.tv_btn).performClick();
        // The poster button opens a BottomSheet of share targets. The wait covers the poster being
        // prepared first.
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet && ShadowDialog.getLatestDialog().isShowing());
        BottomSheet sheet = (BottomSheet) ShadowDialog.getLatestDialog();
        RecyclerView targets = list(sheet.getWindow().getDecorView());
        // Taps the second target, which shows the label_not_install_wx toast. By then the poster
        // file has already been written.
        targets.getChildAt(1).performClick();
        awaitToast(screen.getString(R.string.label_not_install_wx));
        // Exactly one file whose name starts with shareHero must be in the pictures directory, and
        // it must not be empty.
        File[] posters = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith("shareHero"));
        assertEquals(1, posters.length);
        assertTrue(posters[0].length() > 0);
    }

    private static RecyclerView list(View view) {
        // Depth-first search of the view tree for the first RecyclerView. A leaf that is not a
        // ViewGroup ends the loop at once, and null comes back when none is found.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
