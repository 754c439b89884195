/*
 * Each test signs up a fresh user in @Before, so the balance starts at zero and changes only
 * through the gift or a payment made in that test. Screen text is always polled, and the main
 * looper is advanced by hand so the balance's count-up can finish. The server's oil area is read
 * directly after each step. Worked through, the balance is 10 after the gift and 6 after a 4-unit
 * sale is paid with oil, and the pay records then list both entries, newest first.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The oil balance screens (G and S), the pay records they open, and the free-oil event that gives
 * the new-user gift once, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyOilActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Set before every test; the server's oil area is read by this id to check balances.
     */
    private String userId;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000062", "secret-62").getUserId();
    }

    private static void awaitToast(String text) {
        // Only the newest toast is compared, so each wait must follow the action expected to show
        // that toast.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the balance to load and its count to finish. */
    /** Waits for the balance's answer and its count-up to end on the given text. */
    private static void awaitBalance(Activity screen, String balance) {
        await(() -> {
            // Each poll first moves the main looper on by 50 ms of simulated time; without this
            // the count-up would not advance between polls and the text would never reach its
            // final value.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return balance.equals(text(screen, R.id.tv_remain_oil));
        });
    }

    @Test
    public void theGiftIsReceivedOnce() throws Exception {
        HotsEventActivity event = Robolectric.buildActivity(HotsEventActivity.class).setup().get();
        Screens.save(event, "hots_event");
        event.findViewById(R.id.tv_obtain_oil).performClick();
        awaitToast("领取成功");
        assertEquals(MyOilActivity.class.getName(),
                shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        // The gift is 10 units, and the second tap below must leave it at 10.
        assertEquals(10, rule.server.oil.oil(userId));

        event.findViewById(R.id.tv_obtain_oil).performClick();
        awaitToast("您已经领取过了");
        // A refused second claim shows a toast but leaves the button enabled.
        assertTrue(event.findViewById(R.id.tv_obtain_oil).isEnabled());
        assertEquals(10, rule.server.oil.oil(userId));
    }

    @Test
    public void showsTheBalanceAndOpensPayAndTheRecords() throws Exception {
        // A presenter with an empty view makes the server calls as the app would: receive claims
        // the gift, and fidPay pays a sale with oil.
        ApiPresenterImpl presenter = new ApiPresenterImpl(new ApiContract.ApiView() {
        });
        presenter.receive(userId);
        // The test waits on the server first, so the screen built next loads the gifted balance on
        // its first request.
        await(() -> rule.server.oil.oil(userId) == 10);
        MyOilActivity screen = Robolectric.buildActivity(MyOilActivity.class).setup().get();
        awaitBalance(screen, "10.0");
        // The hint is derived from the loaded balance, and with 10 it must read exactly this.
        assertEquals("约可检查 10 次作业，或与老师连线 5.0 分钟", text(screen, R.id.tv_oil_hint));
        Screens.save(screen, "my_oil");

        ShadowActivity shadow = shadowOf(screen);
        screen.findViewById(R.id.tv_pay).performClick();
        // The pay screen is started for a result, which is why its outcome is handed back through
        // receiveResult below.
        ShadowActivity.IntentForResult pay = shadow.getNextStartedActivityForResult();
        assertEquals(OilPayActivity.class.getName(), pay.intent.getComponent().getClassName());

        // Oil paid for a sale on the pay screen: its success brings the new balance.
        rule.server.oil.addOilSale("S4", 4);
        // Paying the 4-unit sale S4 with oil takes the balance from 10 to 6.
        presenter.fidPay(userId, "14", 4, "S4");
        await(() -> rule.server.oil.oil(userId) == 6);
        // The new 6.0 is expected only after RESULT_OK comes back on the intent the pay screen was
        // started with.
        shadow.receiveResult(pay.intent, Activity.RESULT_OK, null);
        awaitBalance(screen, "6.0");

        shadow.clickMenuItem(R.id.menu_action_pay_list);
        Intent records = shadow.getNextStartedActivity();
        PayListActivity list = Robolectric.buildActivity(PayListActivity.class, records).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Two rows, newest first: the 4-unit payment at position 0 and the 10-unit gift at
        // position 1, with signs -4L and +10L.
        await(() -> rows.getChildCount() == 2);
        assertEquals("油量支付", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_pay_result)).getText().toString());
        assertEquals("-4L", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_pay_oil)).getText().toString());
        assertEquals("新用户礼包", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pay_result)).getText().toString());
        assertEquals("+10L", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_pay_oil)).getText().toString());
        Screens.save(list, "pay_list");
    }

    @Test
    public void theOtherTreesBalanceScreenShowsItToo() throws Exception {
        // The balance screen from the other package tree, for a user with no oil received, must
        // settle at 0.0.
        com.solvimex.kerkrstudent.ui.activity.MyOilActivity screen =
                Robolectric.buildActivity(com.solvimex.kerkrstudent.ui.activity.MyOilActivity.class).setup().get();
        awaitBalance(screen, "0.0");
        Screens.save(screen, "my_oil_s");
        shadowOf(screen).clickMenuItem(R.id.menu_action_pay_list);
        assertEquals(PayListActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
