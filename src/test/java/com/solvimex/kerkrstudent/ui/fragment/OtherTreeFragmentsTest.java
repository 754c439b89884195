/*
 * Shows MineFragment and SubjectWorkFragment on their own, on top of a started MainActivity, and
 * checks where their entries lead. show() hides the main content and adds the fragment to
 * android.R.id.content. tap() clicks a view, runs the looper and returns the activity the main
 * screen asked to start. The mine tests also go through the test app server to change the grade
 * and upload avatars, reusing the grade-change and album-pick helpers of ModifyInfoActivityTest
 * and MineFragmentTest. The subject-work tests set the page's status directly with updateStatus
 * and check which screen or dialog each status leads to.
 */
package com.solvimex.kerkrstudent.ui.fragment;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.ApiClient;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.module.camera.CameraActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.FeedbackActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ModifyInfoActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.ModifyInfoActivityTest;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.MineFragmentTest;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.OilPayActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.UserTaskActivity;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;
import com.solvimex.kerkrstudent.ui.activity.MyCardActivity;
import com.solvimex.kerkrstudent.ui.activity.MyCreditActivity;
import com.solvimex.kerkrstudent.ui.activity.MyOilActivity;
import com.solvimex.kerkrstudent.ui.activity.SettingsActivity;
import com.solvimex.kerkrstudent.ui.activity.ShareHeroActivity;

import org.junit.Before;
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
import java.nio.file.Files;
import java.util.ArrayList;

import permission.core.Permission;

/**
 * S's mine and subject-work fragments, each shown on its own above the main screen (nothing
 * routes to them), opening what their entries name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherTreeFragmentsTest {

    /**
     * A fresh server is used for each test, and setUp signs up a user on it before the main screen
     * is built.
     */
    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * The signed-up user, whose token, id and phone the tests use to query the server.
     */
    private UserInfoBean user;
    /**
     * Hosts every fragment shown, and tap() reads the started activities from its shadow.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        user = rule.signUp("13800001503", "secret-12");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Dismissing the main screen's startup dialog leaves ShadowDialog's latest dialog closed.
        // The subject test relies on this when it checks that no new dialog appeared.
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Shows the fragment in place of the main screen's own content. */
    private View show(Fragment fragment) {
        ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0).setVisibility(View.INVISIBLE);
        // commitNow adds the fragment synchronously, so its view exists by the time it is
        // returned. The looper run then lets the fragment's posted start-up work finish.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    /**
     * Each call takes the oldest unread start request off the shadow's queue, and gets null when
     * the click started nothing.
     */
    private Intent tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mineShowsTheProfileAndOpensEveryEntry() throws Exception {
        // The grade was changed on another phone: the header shows the server's.
        ApiClient.getService().updateGrade(user.getToken(), "05").blockingFirst();
        // The grade is changed on the server before the fragment exists, so the expected header
        // can only come from fetching the profile from the server.
        View mine = show(MineFragment.newInstance());
        assertEquals("课课号：" + user.getKekeId(), ((TextView) mine.findViewById(R.id.tv_kerke_id)).getText().toString());
        TextView extra = mine.findViewById(R.id.tv_user_extra_info);
        // The header fills in asynchronously, and only its start, up to the grade, is compared.
        await(() -> extra.getText().toString().startsWith("同学1503 · 五年级 · "));
        Screens.save(main, "s_mine");

        // entries and screens are parallel arrays: entries[i] must open screens[i], so adding an
        // entry means adding its screen at the same index.
        int[] entries = {R.id.iv_modify_info, R.id.sv_gas_station, R.id.sv_share, R.id.sv_task, R.id.sv_my_credit,
                R.id.sv_my_card, R.id.sv_setting, R.id.fab};
        Class<?>[] screens = {ModifyInfoActivity.class, MyOilActivity.class, ShareHeroActivity.class, UserTaskActivity.class,
                MyCreditActivity.class, MyCardActivity.class, SettingsActivity.class, FeedbackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // If a tap starts nothing, tap() returns null and the check fails with an exception
            // rather than an assertion message.
            assertEquals(screens[i].getName(), tap(mine.findViewById(entries[i])).getComponent().getClassName());
        }

        // The name stays as typed once only the grade is changed.
        ModifyInfoActivityTest.changeGrade(5);
        // The header is read again after the grade change, from the same fragment view that stayed
        // attached.
        String header = ((TextView) mine.findViewById(R.id.tv_user_extra_info)).getText().toString();
        assertTrue(header, header.startsWith("同学1503 · 六年级 · "));
    }

    /** Picks the file from the album through the avatar's popup, which asks for the user's photos. */
    private void pickAvatar(View mine, File picture) {
        // The picture is set on the shared static before the pick, so the gallery installed by the
        // test returns this file.
        ModifyInfoActivityTest.Gallery.picture = picture;
        MineFragmentTest.pickFromAlbum(main, mine);
    }

    @Test
    public void anAvatarPickedFromTheAlbumIsUploadedAndAFailedUploadChangesNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted up front, so the album pick goes ahead
        // without a runtime permission prompt.
        shadowOf(app).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);
        // installGallery must run before the first pick so that the album request gets an answer.
        ModifyInfoActivityTest.installGallery();
        View mine = show(MineFragment.newInstance());

        File picture = new File(app.getCacheDir(), "IMG_0007.png");
        // Any few non-empty bytes serve as the picture; the second upload differs only in being
        // empty.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 7});
        pickAvatar(mine, picture);
        // Success is seen through the toast, and then the server's stored URL must start with the
        // test server's avatar path.
        await(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String headUrl = ApiClient.getService().getUserInfo(user.getPhone()).blockingFirst().getHeadUrl();
        assertTrue(headUrl, headUrl.startsWith(rule.server.getBaseUrl() + "avatar/"));

        // An empty file can't be uploaded: the wait ends, and the avatar stays as it was.
        File empty = new File(app.getCacheDir(), "IMG_0008.png");
        // A zero-byte file is the failing case.
        Files.write(empty.toPath(), new byte[0]);
        pickAvatar(mine, empty);
        ArrayList<View> told = new ArrayList<>();
        await(() -> {
            // findViewsWithText fills the list with every view under the decor view whose text
            // holds the failure message. The failure is looked for in the window's views rather
            // than in ShadowToast.
            main.getWindow().getDecorView().findViewsWithText(told, "上传头像失败", View.FIND_VIEWS_WITH_TEXT);
            return !told.isEmpty();
        });
        // The upload's waiting dialog must be closed once the failure is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Both the local profile and the server keep what the first, successful pick left: the
        // local file path and the uploaded URL.
        assertEquals(picture.getPath(), UserManager.getInstance().getUserInfo().getHeadUrl());
        assertEquals(headUrl, ApiClient.getService().getUserInfo(user.getPhone()).blockingFirst().getHeadUrl());
    }

    @Test
    public void aSubjectPageRestoredBeforeItsStatusLoadedStillWaitsForIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);
        // The argument 2 selects the subject, and the marking test below shows it is passed on as
        // subject "02".
        SubjectWorkFragment math = SubjectWorkFragment.newInstance(2);
        show(math);
        SubjectWorkFragment restored = SubjectWorkFragment.newInstance(2);
        // The saved state is taken from the first fragment and given to a second one before it is
        // added. The second therefore starts as restored, with no status ever set on it.
        restored.setInitialSavedState(main.getSupportFragmentManager().saveFragmentInstanceState(math));
        tap(show(restored).findViewById(R.id.frameLayout));
        // Tapping before the status is known only shows a loading toast and starts nothing.
        assertEquals("正在加载作业批改进度...", ShadowToast.getTextOfLatestToast());
        // No pay dialog: the oil left is not known yet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void subjectWorkOpensTheCameraTheMarkingOrThePayScreenByStatus() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);
        SubjectWorkFragment math = SubjectWorkFragment.newInstance(2);
        View page = show(math);
        View camera = page.findViewById(R.id.frameLayout);

        // A FINISH status must show the checked label and send taps to the marking screen for this
        // subject.
        math.updateStatus("FINISH", 0, 0);
        assertEquals(main.getString(R.string.label_checked), ((TextView) page.findViewById(R.id.tv_work_status)).getText().toString());
        Screens.save(main, "s_subject_work");
        Intent marking = tap(camera);
        assertEquals(DailyDetailActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals("02", marking.getStringExtra("subject"));

        // The third argument is passed on as max_picture_capture: here 3 reaches the camera
        // intent, and 0 below leads to the pay dialog instead.
        math.updateStatus("NOTUPLOAD", 0, 3);
        Intent shoot = tap(camera);
        assertEquals(CameraActivity.class.getName(), shoot.getComponent().getClassName());
        assertEquals(3, shoot.getIntExtra("max_picture_capture", 0));

        // With no oil left, the pay screen is offered instead.
        math.updateStatus("NOTUPLOAD", 0, 0);
        // This tap starts nothing and only shows a dialog. Its positive button then starts the pay
        // screen, which is read after the looper runs.
        tap(camera);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OilPayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
