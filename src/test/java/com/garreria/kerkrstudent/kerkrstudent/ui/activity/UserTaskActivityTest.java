/*
 * Drives the task screen against a stub server held by AppServerRule. Each test signs up a user,
 * fixes the server's sign-in day through SignArea, builds the activity and taps its views. Results
 * are read from the toast a tap raises and from the server's credit records. Server replies arrive
 * later than the click that asks for them, so every check on the screen goes through await rather
 * than asserting straight after a click. The tests cover the daily sign-in streak, claiming a task
 * reward only once, the invite task starting sharing, and the ranking ordered by streak.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.ApiClient;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.UserRankFragment;
import com.garreria.kerkrstudent.kerkrstudent.ui.fragment.UserTaskFragment;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.AppServer;
import com.solvimex.kerkrstudent.server.SignArea;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The task screen against the stub server: signing in once a day, the tasks and their rewards,
 * and the ranking it opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTaskActivityTest {

    /**
     * Base day for the sign-in clock. The tests move forward from it with plusDays, so gaps and
     * streaks are exact whole days.
     */
    private static final LocalDate DAY1 = LocalDate.of(2024, 3, 1);

    @Rule
    public AppServerRule rule = new AppServerRule();

    /** Taps the view and waits for the toast it brings. */
    private static String tap(View view) {
        // Clears the last toast first, so the wait below passes only on a toast raised by this
        // click and not on one left over from an earlier step. A click that raises no toast leaves
        // this waiting for one that never comes.
        ShadowToast.reset();
        view.performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private List<Integer> credits(String userId) {
        List<Integer> counts = new ArrayList<>();
        // Keeps only the count of each credit record, in the order the server returns them, so a
        // test can compare the whole history as one list string.
        for (AppServer.CreditRecord record : rule.server.creditRecords(userId)) counts.add(record.count);
        return counts;
    }

    @Test
    public void signsInOnceADayAndTheStreakRaisesTheReward() throws Exception {
        UserInfoBean user = rule.signUp("13800000101", "secret1");
        SignArea sign = rule.server.area(SignArea.class);
        sign.setToday(DAY1);
        UserTaskActivity screen = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        TextView label = screen.findViewById(R.id.tv_sign);
        // The label shows its not-yet-signed text only after the server's reply has been bound, so
        // the test waits for it before tapping.
        await(() -> "签到".contentEquals(label.getText()));

        // The first tap of the day earns one credit and turns the label to its signed state. A
        // second tap on the same day is refused and adds no credit record.
        assertEquals("签到成功,获得1学分", tap(label));
        assertEquals("已签到", label.getText().toString());
        Screens.save(screen, "user_task");
        assertEquals("今天已经签到过了", tap(label));

        // day takes 1, 2 and 3, giving the second, third and fourth days in a row. The first two
        // of these earn 1 credit each, and only day 3 (the fourth straight day) earns 2.
        for (int day = 1; day < 4; day++) {
            sign.setToday(DAY1.plusDays(day));
            assertEquals(day < 3 ? "签到成功,获得1学分" : "签到成功,获得2学分", tap(label));
        }
        // A day missed starts the round again.
        sign.setToday(DAY1.plusDays(5));
        assertEquals("签到成功,获得1学分", tap(label));
        // Five records: the four straight days give 1, 1, 1, 2 and the restart after the gap gives
        // 1. The refused second tap on the first day added nothing.
        assertEquals("[1, 1, 1, 2, 1]", credits(user.getUserId()).toString());
    }

    @Test
    public void aDoneTasksRewardIsTakenOnceAndTheInviteTaskOpensSharing() throws Exception {
        UserInfoBean user = rule.signUp("13800000102", "secret1");
        rule.server.area(SignArea.class).setToday(DAY1);
        UserTaskActivity screen = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        RecyclerView daily = null;
        RecyclerView invite = null;
        // Tells the lists apart by the userTaskType argument each UserTaskFragment was created
        // with: 0 is the daily list and 2 the invite list. Other fragments and types are skipped.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof UserTaskFragment)) continue;
            int type = fragment.getArguments().getInt("userTaskType");
            if (type == 0) daily = fragment.getView().findViewById(R.id.recyclerView);
            if (type == 2) invite = fragment.getView().findViewById(R.id.recyclerView);
        }
        // Copied into an effectively final local so the await lambdas can capture it.
        RecyclerView tasks = daily;
        // Waits until the first row is bound with its action view, because the list fills only
        // after the server replies.
        await(() -> tasks.findViewHolderForAdapterPosition(0) != null
                && tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action) != null);
        View row = tasks.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("每日签到", ((TextView) row.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("去领取", ((TextView) row.findViewById(R.id.tv_action)).getText().toString());
        // Before any sign-in the daily sign-in task is not done, so claiming its reward is
        // refused.
        assertEquals("任务还没有完成", tap(row.findViewById(R.id.tv_action)));

        // Signing in completes the task and earns the first credit. Claiming the reward then earns
        // the second, which is why the history below is [1, 1].
        tap(screen.findViewById(R.id.tv_sign));
        assertEquals("领取成功", tap(row.findViewById(R.id.tv_action)));
        // The holder is fetched again rather than reusing row, so the check reads whatever view is
        // bound to position 0 after the claim.
        await(() -> "已完成".contentEquals(((TextView) tasks.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_action)).getText()));
        // A second claim is refused and adds no credit.
        assertEquals("奖励已经领取过了", tap(tasks.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_action)));
        assertEquals("[1, 1]", credits(user.getUserId()).toString());

        // The invite task's action starts ShareHeroActivity. The test checks this through the
        // intent the shadow recorded rather than by building that screen.
        invite.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_action).performClick();
        assertEquals(ShareHeroActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rankingListsUsersByStreak() throws Exception {
        SignArea sign = rule.server.area(SignArea.class);
        String[] phones = {"13800000103", "13800000104", "13800000105"};
        // Streak lengths, in the same order as the phones. The ranking must sort them 3, 2, 1 and
        // not by sign-up order.
        int[] streaks = {3, 1, 2};
        for (int i = 0; i < phones.length; i++) {
            rule.signUp(phones[i], "secret1");
            // Each user signs in on the last streaks[i] of days 0 to 2, so every streak ends on
            // day 2. A streak of 3 covers days 0, 1 and 2, and a streak of 1 covers only day 2.
            // signIn blocks until the server answers.
            for (int day = 3 - streaks[i]; day < 3; day++) {
                sign.setToday(DAY1.plusDays(day));
                ApiClient.getService().signIn("").blockingFirst();
            }
        }
        UserTaskActivity tasks = Robolectric.buildActivity(UserTaskActivity.class).setup().get();
        // The menu item only records an intent. RankingActivity is then built from that same
        // intent, so any extras it carries reach the screen.
        shadowOf(tasks).clickMenuItem(R.id.menu_action_ranking);
        Intent opened = shadowOf(tasks).getNextStartedActivity();
        RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, opened).setup().get();
        RecyclerView list = ranking.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        Screens.save(ranking, "ranking");

        // Each row is given as name, count and whether the self marker is shown. The marker
        // appears only on the row of the last user signed up.
        String[] expected = {"同学0103 3次 self no", "同学0105 2次 self yes", "同学0104 1次 self no"};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.tv_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_count)).getText() + " self "
                    + (row.findViewById(R.id.v_self).getVisibility() == View.VISIBLE ? "yes" : "no"));
        }

        // The ranking style (any type but 0) shows the same names and counts.
        ranking.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, UserRankFragment.newInstance(1)).commitNow();
        // commitNow replaces the fragment synchronously, so this lookup finds the new fragment's
        // list and not the old one.
        RecyclerView top = ranking.findViewById(R.id.recyclerView);
        // Also waits for the third row's holder, not only the count, because that row is read
        // next.
        await(() -> top.getAdapter().getItemCount() == 3 && top.findViewHolderForAdapterPosition(2) != null);
        Screens.save(ranking, "ranking_top");
        View last = top.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("同学0104 1次", ((TextView) last.findViewById(R.id.tv_name)).getText() + " "
                + ((TextView) last.findViewById(R.id.tv_count)).getText());
    }
}
