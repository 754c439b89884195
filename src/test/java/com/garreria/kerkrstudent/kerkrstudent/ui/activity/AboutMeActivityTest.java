/*
 * Walks both about screens with the same assertions: the version text, the agreement page, the
 * phone dialog, the mail chooser, the help screen, and the store link both without and with a
 * store installed. Before each test the package info's version is set, so both screens read
 * "2.3.1". `click` taps a button, runs the main looper and returns the next started intent, or
 * null when the tap only opened a dialog or a toast. The fake store is registered and removed
 * inside `walk`, so each screen starts with no store installed.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutMeActivityTest {

    /**
     * Used both to reach the package info whose version the screens show and to build the expected
     * market URI.
     */
    private static final String PKG = "com.solvimex.kerkrstudent";

    @Before
    public void setVersion() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Changing the shadow's mutable package info makes a later version lookup by the screens
        // return "2.3.1".
        pm.getInternalMutablePackageInfo(PKG).versionName = "2.3.1";
    }

    private static Intent click(Activity about, int buttonId) {
        // The click is performed first; the following idle lets the posted work start its activity
        // before that intent is read.
        about.findViewById(buttonId).performClick();
        // The bound click listeners take one click at a time until the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(about).getNextStartedActivity();
    }

    /** Walks every button of an about screen, G's or S's. */
    private static void walk(Activity about) {
        assertEquals("关于我们", about.getTitle().toString());
        assertEquals("版本 2.3.1", ((TextView) about.findViewById(R.id.tv_kerke_title)).getText().toString());

        Intent agreement = click(about, R.id.btn_userUrl);
        assertEquals(WebViewActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://www.app.example/rule.html", agreement.getStringExtra("url"));
        assertEquals("用户协议", agreement.getStringExtra("title"));

        // The phone button starts nothing by itself; it only opens the confirmation dialog, and
        // the dial intent is started from that dialog's positive button.
        assertNull(click(about, R.id.btn_kefuPhone));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("联系我们", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());

        // The mail is sent through a chooser, so the `ACTION_SEND` intent is unwrapped from
        // `EXTRA_INTENT` before it is checked.
        Intent chooser = click(about, R.id.btn_connect);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        Intent help = click(about, R.id.btn_help);
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // No store installed: a toast instead of a crash.
        assertNull(click(about, R.id.btn_vote));
        assertEquals("设备中未找到任何应用商店:(", ShadowToast.getTextOfLatestToast());

        // A store activity that answers `ACTION_VIEW` with category DEFAULT on the "market" scheme
        // lets the vote button resolve a handler instead of showing the toast.
        ComponentName store = new ComponentName("com.store.example", "com.store.example.Details");
        ShadowPackageManager pm = shadowOf(about.getPackageManager());
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(store, filter);
        Intent market = click(about, R.id.btn_vote);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + PKG), market.getData());
        // Removing the store means the second screen's walk again finds none, so its toast
        // assertion holds.
        pm.removeActivity(store);
    }

    @Test
    public void bothAboutScreensShowTheVersionAndOpenWhatTheirButtonsSay() throws Exception {
        // The G screen from this package, built through the full lifecycle and saved under
        // "about_g" before its walk.
        AboutMeActivity g = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        Screens.save(g, "about_g");
        walk(g);

        // The screen with the same name in the other package, which must behave the same way.
        com.solvimex.kerkrstudent.ui.activity.AboutMeActivity s =
                Robolectric.buildActivity(com.solvimex.kerkrstudent.ui.activity.AboutMeActivity.class).setup().get();
        Screens.save(s, "about_s");
        walk(s);
    }
}
