/*
 * Checks the questions tab (pager page 1) of MainActivity against seeded, marked photos. The
 * weekly list shows only this week's photos, and the history list loads the rest in pages as it is
 * flung. Tapping an item opens its marking screen with the subject and date. mathList finds the
 * math list again on every call, because the list fragments are created only as the tab and its
 * history switch load.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.DailyDetailActivity2;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.HomeworkArea;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuestionFragmentTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** The math list (the first tab) of the weekly or the history questions. */
    private static RecyclerView mathList(MainActivity main, boolean history) {
        // The tag is the one the support pager adapter gives page 1 of the home pager.
        Fragment questions = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":1");
        for (Fragment detail : questions.getChildFragmentManager().getFragments()) {
            // qType 1 picks the history detail and 0 the weekly one.
            if (detail.getArguments().getInt("qType") != (history ? 1 : 0)) continue;
            for (Fragment list : detail.getChildFragmentManager().getFragments()) {
                // Pages without a view yet are skipped, so the method returns null until the math
                // list exists and the awaits keep polling.
                if (list.getArguments().getInt("subject") == 2 && list.getView() != null) {
                    RecyclerView view = list.getView().findViewById(R.id.recyclerView);
                    // Measuring and laying out at a fixed 1080 by 1500 gives the list a size.
                    // Without a layout pass it binds no rows, so scrolling and
                    // findViewHolderForAdapterPosition would find nothing.
                    view.measure(0, 0);
                    view.layout(0, 0, 1080, 1500);
                    return view;
                }
            }
        }
        return null;
    }

    @Test
    public void weeklyAndHistoryListsPageAndAnItemOpensItsMarking() throws Exception {
        String userId = rule.signUp("13800001001", "secret-12").getUserId();
        HomeworkArea homework = rule.server.area(HomeworkArea.class);
        HomeworkArea.Teacher teacher = new HomeworkArea.Teacher("t1", "王老师", "", "实验小学");
        // Dates are built from this week's Monday, so they move with the run day but the split
        // between this week and earlier weeks stays the same.
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        // Days 1 to 22 give the 22 dates before Monday, and day 23 gives Monday itself.
        for (int day = 1; day <= 23; day++) {
            // One this week (Monday), 22 on the days before it.
            String date = (day == 23 ? monday : monday.minusDays(day)).toString();
            HomeworkArea.Photo photo = homework.addPhoto(userId, "02", date, null);
            homework.mark(photo.id, teacher, "再仔细些", new HomeworkArea.Point(0.5f, 0.5f, 0, "算错了"));
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(1);
        // Only the Monday photo falls in this week, so the weekly math list holds one item.
        await(() -> mathList(main, false) != null && mathList(main, false).getAdapter().getItemCount() == 1);
        Screens.save(main, "questions_week");

        main.findViewById(R.id.tv_switch_history).performClick();
        // History first shows 20 of the 22 earlier photos. Scrolling to the last one and flinging
        // past it makes the list load the other 2.
        await(() -> mathList(main, true) != null && mathList(main, true).getAdapter().getItemCount() == 20);
        RecyclerView history = mathList(main, true);
        history.scrollToPosition(19);
        history.fling(0, 5000);
        await(() -> history.getAdapter().getItemCount() == 22);
        Screens.save(main, "questions_history");

        history.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 must be the day before Monday, the newest history photo, so the history list
        // runs newest first.
        history.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent marking = shadowOf(main).getNextStartedActivity();
        assertEquals(DailyDetailActivity2.class.getName(), marking.getComponent().getClassName());
        assertEquals("02", marking.getStringExtra("subject"));
        assertEquals(monday.minusDays(1).toString(), marking.getStringExtra("create_time"));
    }
}
