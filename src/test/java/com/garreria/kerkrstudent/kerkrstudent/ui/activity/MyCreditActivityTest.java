/*
 * Drives both credit balance screens, one from each package tree, against the stub server for a
 * single user who holds 460 credit. The shared helper waits for the balance text and snapshots the
 * screen. It then checks the two ways out: the cash-gift view starts the goods list with the
 * balance passed as an extra, and the record menu item starts the exchange records.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreditActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** Shows the balance, then opens the goods with it and the exchange records. */
    private void showsBalanceAndOpensGoodsAndRecords(Class<? extends Activity> screen, String name) throws Exception {
        Activity credit = Robolectric.buildActivity(screen).setup().get();
        TextView balance = credit.findViewById(R.id.tv_credit);
        // The balance loads from the server after setup, so the text is polled until it reads 460,
        // the amount credited in the test.
        await(() -> "460".equals(balance.getText().toString()));
        Screens.save(credit, name);

        credit.findViewById(R.id.tv_cash_gift).performClick();
        Intent goods = shadowOf(credit).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), goods.getComponent().getClassName());
        // With the default of 0, a missing extra fails this assertion instead of passing by
        // chance.
        assertEquals(460, goods.getIntExtra("remain_credit", 0));

        shadowOf(credit).clickMenuItem(R.id.menu_record);
        Intent records = shadowOf(credit).getNextStartedActivity();
        assertEquals(GoodsRecordActivity.class.getName(), records.getComponent().getClassName());
    }

    @Test
    public void bothCreditScreensShowTheBalanceAndOpenGoodsAndRecords() throws Exception {
        String userId = rule.signUp("13800000081", "secret-1").getUserId();
        // The credit is added before either screen is built, so both screens load the same 460
        // from the server.
        rule.server.addCredit(userId, 460);
        showsBalanceAndOpensGoodsAndRecords(MyCreditActivity.class, "my_credit_g");
        showsBalanceAndOpensGoodsAndRecords(com.solvimex.kerkrstudent.ui.activity.MyCreditActivity.class, "my_credit_s");
    }
}
