/*
 * Tests the course list and my-courses list against the `CourseArea` of the stub server, after a
 * user is signed up before each test. The first test seeds 25 courses, sees a first page of 20,
 * scrolls to load the rest and opens the first course's event screen. The second test shows the
 * empty view, then buys a course through the presenter's WeChat Pay request. It marks the order
 * paid on the server and refreshes, after which only that course is listed as taken.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.CourseArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The course centre and my courses against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseCenterActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Kept from sign-up because orders are looked up per user.
     */
    private String userId;
    private CourseArea courses;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000097", "secret-97").getUserId();
        // Course data lives in the `CourseArea` section of the stub server, and courses are seeded
        // there before each screen is built.
        courses = rule.server.area(CourseArea.class);
    }

    /**
     * Reads a text of a laid-out row; a row that is not laid out returns null and the call throws
     * `NullPointerException`.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheCoursesPagesOnAndOpensACoursesEvent() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // Only i == 2 gets 0 in the fourth argument, and it becomes the second row shown as
            // "已被领完" and disabled. The padded description shows trimmed.
            courses.addCourse("数学提分课 第" + i + "讲", 9.9, 5, i == 2 ? 0 : 10, "数学", "王老师工作室", 45, "  分数的加减法  ");
        }
        CourseCenterActivity screen = Robolectric.buildActivity(CourseCenterActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Only the first 20 of the 25 courses arrive at first.
        await(() -> list.getAdapter().getItemCount() == 20);
        Screens.save(screen, "course_center");
        assertEquals("数学提分课 第1讲", text(list, 0, R.id.tv_course_title));
        assertEquals("王老师工作室 | 45分钟 | 送5升油", text(list, 0, R.id.tv_course_info));
        assertEquals("分数的加减法", text(list, 0, R.id.tv_course_des));
        assertEquals("9.9元", text(list, 0, R.id.tv_cost_obtain));
        assertEquals("查看详情", text(list, 0, R.id.tv_join));
        assertEquals("已被领完", text(list, 1, R.id.tv_join));
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_join).isEnabled());

        // Smooth scrolling needs looper time to move, so five seconds are idled before the second
        // page, which brings the count to 25, is awaited.
        list.smoothScrollToPosition(19);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> list.getAdapter().getItemCount() == 25);

        // Scrolling back lays out row 0 again so its view holder can be clicked.
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CpkEventActivity.class.getName(), opened.getComponent().getClassName());
        // The first seeded course has id 1, which the event screen receives as "cid".
        assertEquals(1, opened.getIntExtra("cid", 0));
    }

    @Test
    public void myCoursesListsTheBoughtOnesOrTheEmptyView() throws Exception {
        courses.addCourse("作文课", 9.9, 5, 10, "语文", "王老师工作室", 40, "写好一篇记叙文");
        // Only this course's id is bought below; the other course must not appear.
        int bought = courses.addCourse("英语口语课", 19.9, 10, 10, "英语", "王老师工作室", 30, "日常对话");
        MyCourseActivity screen = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        // Before any purchase the list holds a single item, the empty view with "暂无记录".
        assertEquals("暂无记录", ((TextView) list.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // The presenter with an empty view creates the order on the server in the same way as the
        // real payment request.
        new ApiPresenterImpl(new ApiContract.ApiView() {}).requestWxPay("app-android-garreria1", bought, "C" + bought,
                19.9, "01", "13800000097", "", userId, "", "");
        await(() -> rule.server.oil.orders(userId).size() == 1);
        // Marking the order paid on the server stands in for a completed payment; the screen only
        // sees it after `onRefresh`.
        rule.server.oil.paymentAnswer(rule.server.oil.orders(userId).get(0).id, true);
        screen.onRefresh();
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_course_title) != null);
        Screens.save(screen, "my_course");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("英语口语课", text(list, 0, R.id.tv_course_title));
        assertEquals("已领取", text(list, 0, R.id.tv_join));
    }
}
