/*
 * Checks the help screen. It is an eleven-page pager whose page indicator follows the scrolled
 * page, and it toasts only when the last page is reached. Its service menu item opens a dialog
 * that shows the number and dials it. Pages are turned with smooth scrolls, and the main looper
 * must be run forward before the indicator or the toast is read.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rd.PageIndicatorView;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivityTest {

    private static void pageTo(RecyclerView list, int page) {
        // The scroll runs as animation frames on the main looper; idling five simulated seconds
        // lets it settle and the page-change callback fire.
        list.smoothScrollToPosition(page);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void indicatorFollowsThePagesAndTheLastPageSaysSo() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        RecyclerView list = help.findViewById(R.id.recyclerView);
        PageIndicatorView indicator = help.findViewById(R.id.pageIndicator);
        assertEquals("用户指南", help.getToolbar().getTitle().toString());
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals(0, indicator.getSelection());
        Screens.save(help, "help");

        pageTo(list, 3);
        assertEquals(3, indicator.getSelection());
        // A middle page raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
        Screens.save(help, "help_page4");

        pageTo(list, 1);
        assertEquals(1, indicator.getSelection());

        // Position 10 is the last of the eleven pages (0 to 10), so the end-of-pages toast
        // appears.
        pageTo(list, 10);
        assertEquals(10, indicator.getSelection());
        assertEquals("没有了...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceMenuDialsTheServiceNumber() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        shadowOf(help).clickMenuItem(R.id.menu_action_service);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("客服电话：400-000-0000", dialog.getContentView().getText().toString());
        // The positive button starts the dial intent; ACTION_DIAL only fills the dialer with the
        // number and places no call.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }
}
