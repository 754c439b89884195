/*
 * Drives the homework tab of MainActivity against the stub server that AppServerRule starts. It
 * checks each subject page's status text, the notice strip, and which screen a tap on a page
 * opens. The helpers subject and status find a subject page on the pager's first page by its
 * "subject" argument, so the pages must be attached before either is called. Each test dismisses
 * the dialog the main screen opens after launch before it touches the pages. After each click the
 * test idles the main looper, so the activity start is recorded before it is read.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.common.util.DateUtil;
import com.garreria.kerkrstudent.kerkrstudent.module.camera.CameraActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity2;
import com.garreria.kerkrstudent.kerkrstudent.widget.NoticeView.NoticeView;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.HomeworkArea;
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

import permission.core.Permission;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkFragmentTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Finds the tab by the tag the support pager adapter gives page 0, then scans that fragment's
     * child pages for the wanted subject. It throws an AssertionError instead of returning null,
     * so a missing page fails the test at the lookup.
     */
    private static SubjectWorkFragment subject(MainActivity main, int subject) {
        Fragment homework = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":0");
        for (Fragment page : homework.getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("subject") == subject) return (SubjectWorkFragment) page;
        }
        throw new AssertionError("no subject " + subject);
    }

    /**
     * Reads the label's current text on every call, so the await below sees it change as each
     * status arrives.
     */
    private static String status(MainActivity main, int subject) {
        return ((TextView) subject(main, subject).getView().findViewById(R.id.tv_work_status)).getText().toString();
    }

    @Test
    public void subjectsShowTheirStatusAndNoticesAndOpenTheCameraOrTheDaysMarking() throws Exception {
        // Seeds the server before the activity starts: one user with 3 oil, one notice, and a
        // marked photo for subject "01" dated today. With that data, subject 1 should read as
        // checked and subject 2 as not uploaded.
        String userId = rule.signUp("13800000901", "secret-12").getUserId();
        rule.server.addOil(userId, 3);
        HomeworkArea homework = rule.server.area(HomeworkArea.class);
        homework.addNotice("本周作业之星出炉啦", "http://news.example/star", "", 1, 0);
        HomeworkArea.Photo chinese = homework.addPhoto(userId, "01", DateUtil.getCurrentDate(), null);
        homework.mark(chinese.id, new HomeworkArea.Teacher("t1", "王老师", "", "实验小学"), "写得很工整");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the dialog the main screen opens after launch and closes it before the pages
        // are checked.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        // Both statuses load asynchronously, so this polls until subject 1 shows the checked label
        // and subject 2 the not-uploaded one.
        await(() -> main.getString(R.string.label_checked).equals(status(main, 1))
                && main.getString(R.string.label_no_upload).equals(status(main, 2)));
        NoticeView notices = main.findViewById(R.id.noticeView);
        // Child 1 of the notice view is expected to hold the seeded notice title once the notices
        // have loaded.
        await(() -> "本周作业之星出炉啦".contentEquals(((TextView) notices.getChildAt(1)).getText()));
        Screens.save(main, "homework");

        // Subject 2 has no upload, so its tap leads to the camera; idling lets the work the click
        // posts run before the started intent is read.
        subject(main, 2).getView().findViewById(R.id.frameLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("02", camera.getStringExtra("subject"));
        // The capture limit passed to the camera is the same 3 as the oil added for this user
        // above.
        assertEquals(3, camera.getIntExtra("max_picture_capture", 0));

        // Subject 1 already has a marked photo, so its tap opens the day's marking screen instead
        // of the camera.
        subject(main, 1).getView().findViewById(R.id.frameLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent marking = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyDetailActivity2.class.getName(), marking.getComponent().getClassName());
        assertEquals("01", marking.getStringExtra("subject"));
    }

    @Test
    public void aSubjectPageRestoredBeforeItsStatusLoadedStillWaitsForIt() {
        rule.signUp("13800000902", "secret-12");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.CAMERA, Permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        SubjectWorkFragment math = SubjectWorkFragment.newInstance(2);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, math).commitNow();
        SubjectWorkFragment restored = SubjectWorkFragment.newInstance(2);
        // The state is captured right after commitNow, before any status reply is handled, which
        // is the case of a page restored too early.
        restored.setInitialSavedState(main.getSupportFragmentManager().saveFragmentInstanceState(math));
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, restored).commitNow();
        restored.getView().findViewById(R.id.frameLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("正在加载作业批改进度...", ShadowToast.getTextOfLatestToast());
        // No pay dialog: the oil left is not known yet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
