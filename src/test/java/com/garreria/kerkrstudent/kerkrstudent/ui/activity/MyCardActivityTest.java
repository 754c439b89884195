/*
 * Tests the card screens of both packages against the stub server, whose CardArea and oil parts
 * hand out, expire and convert tickets and prizes. Each test signs up in @Before and builds its
 * screen through a controller kept in a field, so @After can take it down. The tests then wait for
 * each tab's list to fill before reading rows. The last test checks that the one prize form,
 * reopened for a second prize, sends that prize and not the first.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.CardArea;

import org.junit.After;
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

/**
 * The card screens of both trees against the stub server: a tab per type, converting oil tickets
 * and prizes, and the invalid tickets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCardActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private String userId;
    private CardArea cards;
    /**
     * Each test must assign this before it ends, because close() calls it unguarded and would
     * throw if it were still null.
     */
    private ActivityController<? extends FragmentActivity> controller;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000072", "secret-72").getUserId();
        cards = rule.server.area(CardArea.class);
    }

    /** The card lists listen for conversions until their screen goes. */
    @After
    public void close() {
        // Runs the lifecycle down to destroy, so the lists stop listening before the next test's
        // server.
        controller.pause().stop().destroy();
    }

    /** The list of the tab at index, once it shows rows rows. */
    private static RecyclerView tab(FragmentActivity screen, int index, int rows) {
        // The fragment manager's list order is taken as the tab order.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(index);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Waits for the adapter count and for the laid-out children to match, so every row has a
        // view holder to read.
        await(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() == rows);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    private static void click(RecyclerView list, int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void tabsListTheirTypeAndAnOilTicketTurnsIntoOil() throws Exception {
        // The amounts 5 and 30 show as 满30减5元. The ticket of 10 on 50 is expired at once and
        // appears only among the invalid tickets.
        rule.server.oil.giveTicket(userId, 5, 30);
        cards.giveOilTicket(userId, 8);
        cards.givePrize(userId, "英语绘本");
        cards.expire(rule.server.oil.giveTicket(userId, 10, 50));
        controller = Robolectric.buildActivity(MyCardActivity.class).setup();
        FragmentActivity screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("礼品", tabs.getTabAt(1).getText().toString());
        // Three rows before the conversion, two after it.
        RecyclerView tickets = tab(screen, 0, 3);
        assertEquals("满30减5元", text(tickets, 0, R.id.tv_card_title));
        assertEquals("油量券", text(tickets, 1, R.id.tv_card_type));
        RecyclerView gifts = tab(screen, 1, 1);
        // One row is also the empty list's: wait for the prize's own row.
        await(() -> gifts.findViewHolderForAdapterPosition(0) != null
                && gifts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title) != null);
        assertEquals("英语绘本", text(gifts, 0, R.id.tv_title));
        Screens.save(screen, "my_card");

        // Row 1 is the 8-litre oil ticket; using it adds 8 to the user's oil, as checked below.
        click(tickets, 1, R.id.tv_use_it);
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        tab(screen, 0, 2);
        assertEquals(8, rule.server.oil.oil(userId));

        click(tickets, 1, R.id.tv_invalid_ticket);
        // Robolectric does not launch started activities, so the invalid-ticket screen is built
        // from the intent the link started.
        Intent invalid = shadowOf(screen).getNextStartedActivity();
        Activity list = Robolectric.buildActivity(InvalidTicketActivity.class, invalid).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        await(() -> rows.getChildCount() == 2);
        assertEquals("8L 油量券", text(rows, 0, R.id.tv_card_title));
        assertEquals("满50减10元", text(rows, 1, R.id.tv_card_title));
        // Row 1 of the invalid list shows the iv_used_hint image.
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.iv_used_hint).getVisibility());
        Screens.save(list, "invalid_tickets");
    }

    @Test
    public void theOtherTreesScreenSendsAPrizeToTheAddressGiven() throws Exception {
        String prize = cards.givePrize(userId, "英语绘本");
        controller = Robolectric.buildActivity(com.solvimex.kerkrstudent.ui.activity.MyCardActivity.class).setup();
        FragmentActivity screen = controller.get();
        RecyclerView prizes = tab(screen, 1, 1);
        // Rows of one type until the answer arrives: the prize (1000), then the empty row (1001).
        await(() -> prizes.findViewHolderForAdapterPosition(0) != null
                && prizes.findViewHolderForAdapterPosition(0).getItemViewType() == 1000);
        click(prizes, 0, R.id.tv_use_it);
        // The form appears after the click's work runs, so the test waits for an AlertDialog to be
        // the latest dialog.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        // ok on an empty form is refused with a toast asking for the name, and nothing is sent.
        form.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        send(form);
        // The server stores the delivery as name, phone and address joined by spaces.
        assertEquals("李雷 13800000072 北京市海淀区中关村大街1号", cards.delivery(prize));
        // After the prize is sent, the tab reloads with only the empty-list row, type 1001.
        RecyclerView left = tab(screen, 1, 1);
        await(() -> left.findViewHolderForAdapterPosition(0) != null
                && left.findViewHolderForAdapterPosition(0).getItemViewType() == 1001);
        assertEquals("没有可用的卡券", ((TextView) left.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    /** Fills the prize form with 李雷's name, phone and address and sends it. */
    private static void send(AlertDialog form) {
        ((EditText) form.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000072");
        ((EditText) form.findViewById(R.id.et_address)).setText("北京市海淀区中关村大街1号");
        form.findViewById(R.id.tv_ok).performClick();
        // Sending answers asynchronously, so the success toast is awaited.
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOtherTreesFormSendsThePrizeLastChosen() {
        String book = cards.givePrize(userId, "英语绘本");
        String pen = cards.givePrize(userId, "钢笔");
        controller = Robolectric.buildActivity(com.solvimex.kerkrstudent.ui.activity.MyCardActivity.class).setup();
        RecyclerView prizes = tab(controller.get(), 1, 2);
        // The server's order of the two prizes is not fixed, so the pen's row is found by its
        // title.
        int penRow = "钢笔".equals(text(prizes, 0, R.id.tv_title)) ? 0 : 1;
        // The form is opened for the other prize and closed, then opened for the pen.
        click(prizes, 1 - penRow, R.id.tv_use_it);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        form.findViewById(R.id.iv_close).performClick();
        click(prizes, penRow, R.id.tv_use_it);
        // The form captured at the first opening is the one that shows again, so a single dialog
        // serves both prizes.
        await(form::isShowing);
        send(form);
        assertEquals("李雷 13800000072 北京市海淀区中关村大街1号", cards.delivery(pen));
        // The book got no delivery, so the form sent the prize it was last opened for.
        assertEquals(null, cards.delivery(book));
    }
}
