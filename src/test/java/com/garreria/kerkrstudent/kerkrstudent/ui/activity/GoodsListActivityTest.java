/*
 * Covers the goods list, where credit is exchanged for goods. exchange() opens a goods item's
 * sheet by tapping its image and presses its exchange button. The first test exchanges one item,
 * sees it in the exchange records, and sees a too-expensive item refused without any server call.
 * The second test stops the server and checks that the progress dialog closes once the exchange
 * fails.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsListActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** Opens the sheet of the goods at position and exchanges there. */
    private static Dialog exchange(RecyclerView list, int position) {
        // Tapping the image opens a sheet dialog; the latest dialog is taken to be that sheet.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_image).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.btn_exchange).performClick();
        return sheet;
    }

    @Test
    public void listsTheGoodsExchangesOneForCreditAndRefusesWhenTheCreditIsShort() throws Exception {
        String userId = rule.signUp("13800000084", "secret-1").getUserId();
        // The server holds 460 credit for the user, and the intent tells the screen the same
        // amount.
        rule.server.addCredit(userId, 460);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        intent.putExtra("remain_credit", 460);
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 6);
        ShadowLooper.idleMainLooper();
        Screens.save(goods, "goods_list");
        assertEquals("库存：50", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_goods_count)).getText().toString());

        Dialog sheet = exchange(list, 0);
        await(() -> "申请已发送，课课将尽快为您兑换".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sheet.isShowing());
        // The second credit record shows a balance of 340 after the first goods item, so that
        // exchange cost 460 − 340 = 120.
        assertEquals(340, rule.server.creditRecords(userId).get(1).balance);

        GoodsRecordActivity records = Robolectric.buildActivity(GoodsRecordActivity.class).setup().get();
        RecyclerView recordList = records.findViewById(R.id.recyclerView);
        await(() -> recordList.findViewHolderForAdapterPosition(0) != null
                && recordList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name) != null);
        // The exchange record screen lists the goods just exchanged at the top.
        assertEquals("笔记本套装", ((TextView) recordList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_name)).getText().toString());

        // The dictionary costs 500: the sheet refuses it and the server is not asked.
        int heard = rule.server.creditRecords(userId).size();
        exchange(list, 2);
        assertEquals("学分不足", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        assertEquals(heard, rule.server.creditRecords(userId).size());
    }

    @Test
    public void anExchangeFailingOfflineClosesItsProgress() throws Exception {
        rule.signUp("13800000087", "secret-1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class);
        intent.putExtra("remain_credit", 460);
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().windowFocusChanged(true).get();
        RecyclerView list = goods.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 6);
        ShadowLooper.idleMainLooper();
        // With the server stopped, the exchange request fails, and the progress dialog it opened
        // must then be dismissed.
        rule.server.stop();
        exchange(list, 0);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The exchange shows a MaterialDialog as progress while the request is pending.
        assertTrue(progress instanceof MaterialDialog && progress.isShowing());
        CashGiftActivityTest.settle();
        assertFalse(progress.isShowing());
    }
}
