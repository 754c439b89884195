/*
 * Exercises the profile tab (pager page 3) of MainActivity against the stub server. It covers the
 * profile text, the screen each entry opens, the QQ group key stored once the tab loads, and
 * choosing an avatar from the album. Tests switch tabs through the bottom navigation and then find
 * the tab's view by the pager adapter's tag. pickFromAlbum is public so other tests can reuse the
 * avatar flow. It depends on the gallery that ModifyInfoActivityTest installs being in place
 * before the activity starts.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.common.util.PrefUtils;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.CourseCenterActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.FeedbackActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ModifyInfoActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ModifyInfoActivityTest;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyCardActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.MyCreditActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.SettingsActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ShareHeroActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.UserTaskActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WalletActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.WebViewActivity;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    @Test
    public void showsTheProfileOpensEveryEntryAndKeepsTheQqGroup() throws Exception {
        UserInfoBean user = rule.signUp("13800000801", "secret-12");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // The tab fetches the QQ group by itself, so waiting for the stored key shows the tab has
        // loaded before its labels are read.
        await(() -> "kerkr-students-1".equals(PrefUtils.getString("QQ_GROUP_KEY", "")));
        // The tag is the one the support pager adapter gives page 3 of the home pager.
        View mine = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":3").getView();
        assertEquals("课课号：" + user.getKekeId(), ((TextView) mine.findViewById(R.id.tv_kerke_id)).getText().toString());
        // The extra-info line is format_user_extra filled with the decoded user name, the grade
        // label and the location.
        assertEquals(main.getString(R.string.format_user_extra, user.getDecodeUserName(), "三年级", user.getLocation()),
                ((TextView) mine.findViewById(R.id.tv_user_extra_info)).getText().toString());
        Screens.save(main, "mine");

        // entries[i] must open screens[i]. Both arrays are walked by the same index, so they must
        // keep the same length and order.
        int[] entries = {R.id.iv_modify_info, R.id.sv_task, R.id.sv_my_credit, R.id.sv_my_card, R.id.sv_setting,
                R.id.sv_share, R.id.sv_course, R.id.ll_feedback, R.id.ll_gas_station, R.id.ll_wallet, R.id.ll_group};
        Class<?>[] screens = {ModifyInfoActivity.class, UserTaskActivity.class, MyCreditActivity.class, MyCardActivity.class,
                SettingsActivity.class, ShareHeroActivity.class, CourseCenterActivity.class, FeedbackActivity.class,
                OilPayActivity.class, WalletActivity.class, WebViewActivity.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each entry is checked only
            // against the start its own click caused.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }

        // The name stays as typed once only the grade is changed.
        ModifyInfoActivityTest.changeGrade(5);
        assertEquals(main.getString(R.string.format_user_extra, "同学0801", "六年级", user.getLocation()),
                ((TextView) mine.findViewById(R.id.tv_user_extra_info)).getText().toString());
    }

    /** Taps the avatar, then the album, and answers the picker with the gallery's picture. */
    public static void pickFromAlbum(MainActivity main, View mine) {
        // The avatar tap opens a popup window, and the album entry is looked up in the latest
        // popup's content view.
        mine.findViewById(R.id.iv_user_avatar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_album).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The picker is asked for the external image collection; the result hands back item 7 of
        // that collection as its data.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        // Idling lets the result handling and the work it posts run before the caller checks
        // toasts or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theAlbumNeedsNoCameraAndAFailedPickOrUploadSaysSo() throws Exception {
        UserInfoBean user = rule.signUp("13800000802", "secret-12");
        // The camera is refused: the album asks only for storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The gallery is installed before the activity starts, so the album pick has something to
        // answer it.
        ModifyInfoActivityTest.installGallery();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View mine = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":3").getView();

        // With no picture, the pick comes back with nothing usable and the flow stops at the
        // pick-failed toast.
        ModifyInfoActivityTest.Gallery.picture = null;
        pickFromAlbum(main, mine);
        assertEquals("选取相册失败，请重试...", ShadowToast.getTextOfLatestToast());

        // A picture whose file is gone can't be uploaded: the dialog closes and the avatar stays.
        ModifyInfoActivityTest.Gallery.picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_0008.png");
        pickFromAlbum(main, mine);
        // The upload fails asynchronously, so the toast is awaited instead of being read at once.
        await(() -> "上传头像失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The user cached in UserManager still has the head URL from sign-up, so the failed upload
        // did not change it.
        assertEquals(user.getHeadUrl(), UserManager.getInstance().getUserInfo().getHeadUrl());
    }
}
