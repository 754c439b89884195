/*
 * Drives the settings screen by calling its preferences' listeners directly, then checks what each
 * one starts or changes. tap and switchUpgradeNoticeOffAndOn are public static so that either
 * package tree's settings screen can be driven the same way; both find the PreferenceFragment held
 * in android.R.id.content. The main test writes a 4096-byte cache file and expects it deleted
 * after clearing. Logging out must start the login screen on a cleared task and drop both the user
 * and the netease_yun_logined preference.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.R;
import com.tencent.bugly.beta.Beta;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import permission.core.Permission;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** Taps the settings entry with this key on either tree's settings screen. */
    public static Preference tap(Activity screen, int key) {
        // The fragment is found through the content container, so only screens that put their
        // preferences there can be driven this way.
        PreferenceFragment settings = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        Preference preference = settings.findPreference(screen.getString(key));
        // Calling the click listener directly skips the list's views; the preference must have a
        // click listener set.
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        // Idled so that work posted by the click, such as a dialog or a summary change, has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return preference;
    }

    @Test
    public void clearsTheCacheShowsTheVersionOpensAboutAndLogsOut() throws Exception {
        rule.signUp("13800000701", "secret-12");
        // Waits for the login-side preference that logging out must clear at the end.
        await(() -> PrefUtils.getBoolean("netease_yun_logined", false));
        // Storage permission is granted beforehand so that clearing goes ahead without asking; the
        // next test covers a refusal.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.WRITE_EXTERNAL_STORAGE);
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 bytes give the cache summary something to drop from before it reads 0 KB.
            out.write(new byte[4096]);
        }
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(screen, "settings");

        Preference version = tap(screen, R.string.setting_app_version_key);
        assertEquals("当前版本：1.0.0", version.getSummary().toString());
        Preference cache = tap(screen, R.string.setting_clear_cache_key);
        // The summary is polled because it changes only after the deletion has run.
        await(() -> "当前缓存：0 KB".equals(String.valueOf(cache.getSummary())));
        assertFalse(cached.exists());

        tap(screen, R.string.setting_about_key);
        assertEquals(AboutMeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        tap(screen, R.string.setting_logout_key);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Only the confirm dialog's positive button logs out. The login intent must carry
        // FLAG_ACTIVITY_CLEAR_TASK so that no earlier screen stays below it.
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(PrefUtils.getBoolean("netease_yun_logined", true));
    }

    @Test
    public void clearingTheCacheWithStorageRefusedOffersTheAppSettings() {
        rule.signUp("13800000702", "secret-12");
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        tap(screen, R.string.setting_clear_cache_key);
        // Without a granted permission, clearing asks for one; the refusal is fed back under the
        // same request code and permissions that were asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> action = new ArrayList<>();
        // After the refusal, exactly one view offering the app settings is found by its text, and
        // the screen stays open.
        screen.getWindow().getDecorView().findViewsWithText(action, "去设置", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, action.size());
        assertFalse(screen.isFinishing());
    }

    /** Switches the upgrade notice on either tree's settings screen off, then on, as its switch would. */
    public static void switchUpgradeNoticeOffAndOn(Activity screen) {
        PreferenceFragment settings = (PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content);
        Preference notice = settings.findPreference(screen.getString(R.string.setting_update_notice_key));
        // Each change must be accepted (returns true) and must set Beta.autoCheckUpgrade to match.
        // That field is static, so the check ends with it switched on again.
        assertTrue(notice.getOnPreferenceChangeListener().onPreferenceChange(notice, false));
        assertFalse(Beta.autoCheckUpgrade);
        assertTrue(notice.getOnPreferenceChangeListener().onPreferenceChange(notice, true));
        assertTrue(Beta.autoCheckUpgrade);
    }

    @Test
    public void theUpgradeNoticeSwitchTurnsAutomaticChecksOffAndOn() {
        switchUpgradeNoticeOffAndOn(Robolectric.buildActivity(SettingsActivity.class).setup().get());
    }
}
