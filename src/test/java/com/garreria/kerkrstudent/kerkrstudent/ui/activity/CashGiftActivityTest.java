/*
 * Tests the gift screen against the stub server behind `AppServerRule`, which signs a user up and
 * seeds that user's credit. The first test runs the happy paths: the gift list, an exchange that
 * lowers the balance and closes its sheet, an empty wish that is refused, and a wish that is sent.
 * The second test stops the server once the sheet is open, so the exchange fails, and uses
 * `settle` to let the failing replies arrive. It then checks the toasts and that the progress
 * dialog has closed.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CashGiftActivityTest {

    /**
     * Provides the stub server, `signUp` and `await`, a fresh one for each test.
     */
    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void listsTheGiftsExchangesOneForCreditAndSendsAWishButNotAnEmptyOne() throws Exception {
        String userId = rule.signUp("13800000083", "secret-1").getUserId();
        // 460 credit covers the 300-credit gift and leaves 160.
        rule.server.addCredit(userId, 460);
        CashGiftActivity gifts = Robolectric.buildActivity(CashGiftActivity.class).setup().get();
        RecyclerView list = gifts.findViewById(R.id.recyclerView);
        // The gift list is filled by work posted to the main looper, so it is idled before the
        // item count is read.
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getItemCount());
        Screens.save(gifts, "cash_gift");
        assertEquals("1Q币", ((TextView) list.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        // Tapping the first gift opens its sheet as the latest dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("300学分", ((TextView) sheet.findViewById(R.id.tv_cost)).getText().toString());
        sheet.findViewById(R.id.btn_exchange).performClick();
        await(() -> "申请已发送，乐学将尽快为您兑换".equals(ShadowToast.getTextOfLatestToast()));
        // The second credit record shows the balance after the exchange: 460 − 300 = 160.
        assertEquals(160, rule.server.creditRecords(userId).get(1).balance);
        assertFalse(sheet.isShowing());

        shadowOf(gifts).clickMenuItem(R.id.menu_action_credit);
        Dialog wish = ShadowDialog.getLatestDialog();
        // Submitting with an empty field shows the hint toast and keeps the dialog open.
        wish.findViewById(R.id.btn_submit).performClick();
        assertEquals(gifts.getString(R.string.hint_input_wish), ShadowToast.getTextOfLatestToast());
        assertTrue(wish.isShowing());

        ((EditText) wish.findViewById(R.id.et_wish_content)).setText("想要一套彩笔");
        wish.findViewById(R.id.btn_submit).performClick();
        await(() -> gifts.getString(R.string.hint_received_your_wish).equals(ShadowToast.getTextOfLatestToast()));
        // The server holds exactly the one non-empty wish, so the refused empty submit sent
        // nothing.
        assertEquals(Collections.singletonList("想要一套彩笔"), rule.server.wishes(userId));
    }

    /** Runs the main thread's work for a second of answers. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    @Test
    public void anExchangeFailingOfflineAsksForTheBalanceOnceAndClosesItsProgress() throws Exception {
        rule.signUp("13800000086", "secret-1");
        CashGiftActivity gifts = Robolectric.buildActivity(CashGiftActivity.class).setup().windowFocusChanged(true).get();
        RecyclerView list = gifts.findViewById(R.id.recyclerView);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Stopped only after the sheet is open, so the list loaded but the exchange and what
        // follows it fail.
        rule.server.stop();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exchange).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The tap shows a `MaterialDialog` progress that must still be showing before the failure
        // arrives.
        assertTrue(progress instanceof MaterialDialog && progress.isShowing());
        settle();
        // The exchange's failure, then the balance's.
        assertEquals(2, ShadowToast.shownToastCount());
        // Two toasts and a closed progress show that both failures were reported once each and the
        // dialog was dismissed.
        assertFalse(progress.isShowing());
    }
}
