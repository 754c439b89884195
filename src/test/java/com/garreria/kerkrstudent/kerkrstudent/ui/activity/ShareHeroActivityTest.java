/*
 * Runs one scenario on each package tree's share reward and record screens. The server gives the
 * user two invited friends, and the screen must count both. The share menu must show a BottomSheet
 * and write exactly one poster 1080 pixels wide. The exchange must move the invited oil only once:
 * 10 units the first time, nothing on the second try. The record screen then lists both friends,
 * newest first, each with a masked phone number and the units they gave.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.FileUtils;
import com.garreria.kerkrstudent.kerkrstudent.widget.BottomSheet.BottomSheet;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.ShareHeroArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The share reward screens of both trees against the stub server: the friends invited, the
 * poster offered to the share sheet, the exchange of their oil, and the invite records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareHeroActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private void shareHero(Class<? extends Activity> screenClass, Class<? extends Activity> recordsClass,
                           String name) throws Exception {
        // External storage is set to mounted so the poster can be written to an image file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String userId = rule.signUp("13800000201", "secret1").getUserId();
        ShareHeroArea share = rule.server.area(ShareHeroArea.class);
        // Two friends are added; each record row shows 5 units, which gives the 10 units offered
        // for exchange below.
        share.friendJoined(userId, "13900000001");
        share.friendJoined(userId, "13900000002");
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        TextView invited = screen.findViewById(R.id.tv_invite_count);
        await(() -> "已邀请 2 位好友".contentEquals(invited.getText()));
        Screens.save(screen, name);

        shadowOf(screen).clickMenuItem(R.id.menu_action_share);
        // The sheet is awaited because the poster is drawn and saved before the share sheet
        // appears.
        await(() -> ShadowDialog.getLatestDialog() instanceof BottomSheet);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The poster directory is reached through the parent of a createImageFile result, and
        // exactly one file is expected there.
        File[] posters = FileUtils.createImageFile("shareHero").getParentFile().listFiles();
        assertEquals(1, posters.length);
        byte[] poster = Files.readAllBytes(posters[0].toPath());
        // The poster is decoded only to check its width of 1080 pixels.
        assertEquals(1080, BitmapFactory.decodeByteArray(poster, 0, poster.length).getWidth());

        screen.findViewById(R.id.tv_exchange).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("把邀请得到的 10 L 油量兑换到我的油量？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The exchange happens only on confirming the dialog, moving 2 × 5 = 10 units.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, share.oil(userId));
        // A second exchange finds nothing left, and the server total stays at 10.
        screen.findViewById(R.id.tv_exchange).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "没有可以兑换的油量".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, share.oil(userId));

        Activity records = Robolectric.buildActivity(recordsClass).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 2);
        Screens.save(records, name + "_record");
        // Position 0 is the friend who joined last, shown with the phone masked to its first three
        // and last four digits.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("139****0002 +5油量", ((TextView) newest.findViewById(R.id.tv_phone)).getText() + " "
                + ((TextView) newest.findViewById(R.id.tv_oil)).getText());
    }

    @Test
    public void invitedFriendsPosterExchangeAndRecords() throws Exception {
        shareHero(ShareHeroActivity.class, ShareHeroRecordActivity.class, "share_hero");
    }

    @Test
    public void invitedFriendsPosterExchangeAndRecordsOfS() throws Exception {
        shareHero(com.solvimex.kerkrstudent.ui.activity.ShareHeroActivity.class,
                com.solvimex.kerkrstudent.ui.activity.ShareHeroRecordActivity.class, "share_hero_s");
    }
}
