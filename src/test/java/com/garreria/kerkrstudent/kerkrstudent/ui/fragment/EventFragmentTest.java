/*
 * Walks the events tab of the main screen from end to end against the stub server. Twelve events
 * are seeded, the tab is opened through the bottom navigation, and its list is paged, liked,
 * refreshed, opened and applied to. Each following screen is built from the intent the previous
 * one recorded, and server replies are waited for with await. At the end the user is logged out
 * and the apply form is opened again, to check that it sends the user to login.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.fragment;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.EventApplyActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.EventDetailActivity;
import com.garreria.kerkrstudent.kerkrstudent.ui.activity.LoginActivity;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;
import com.solvimex.kerkrstudent.server.EventArea;
import com.solvimex.kerkrstudent.ui.activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventFragmentTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Reads the like label of the first row. That row must be bound, or the holder lookup returns
     * null.
     */
    private static String likes(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_likes)).getText().toString();
    }

    @Test
    public void listsPagesLikesOnceOpensAnEventAndAppliesToIt() throws Exception {
        rule.signUp("13800001101", "secret-12");
        EventArea events = rule.server.area(EventArea.class);
        // Twelve events, so the first page of 10 is full and a second page adds the remaining 2.
        for (int i = 1; i <= 12; i++) events.addEvent("科学营 " + i, 0, 10);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen raises a dialog on start, which is waited for and dismissed before the
        // tab is used.
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().dismiss();
        ((AHBottomNavigation) main.findViewById(R.id.bottom_navigation)).setCurrentItem(2);
        // The pager's fragment is found by the tag FragmentPagerAdapter gives it,
        // android:switcher:<pager id>:<position>. Position 2 is the events tab.
        android.view.View tab = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":2").getView();
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // Gives the list an explicit size so it has rows to bind and can scroll in the test.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1500);
        await(() -> list.getAdapter().getItemCount() == 10);
        Screens.save(main, "events");
        // Jumping to the last row and then flinging down reaches the end of the list, which loads
        // the second page of 2.
        list.scrollToPosition(9);
        list.fling(0, 5000);
        await(() -> list.getAdapter().getItemCount() == 12);

        // A like, kept by the server: a refresh shows it, and the first page again.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after the click runs the posted update before the like label is read.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_likes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("赞 1", likes(list));
        SwipeRefreshLayout refresh = tab.findViewById(R.id.swipe_refresh_widget);
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.homeViewPager + ":2")).onRefresh();
        // The refresh is called directly on the fragment, acting as the listener. Afterwards the
        // list is back to the first page of 10, and the like still reads 1 because the server kept
        // it.
        await(() -> list.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("赞 1", likes(list));

        // Tapping a row opens the detail screen, and the sign-up button there opens the apply
        // form.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, opened).setup().get();
        detail.findViewById(R.id.tv_sign_up).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        assertEquals(EventApplyActivity.class.getName(), form.getComponent().getClassName());

        EventApplyActivity apply = Robolectric.buildActivity(EventApplyActivity.class, form).setup().get();
        ((EditText) apply.findViewById(R.id.et_user_name)).setText("小明");
        ((EditText) apply.findViewById(R.id.et_contact_phone)).setText("13800001101");
        Screens.save(apply, "event_apply");
        // With a name and phone filled in, submitting finishes the form with RESULT_OK once the
        // server has accepted it.
        apply.findViewById(R.id.btn_ok).performClick();
        await(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        UserManager.getInstance().logout();
        // The same form intent, opened again after logout, starts LoginActivity instead.
        EventApplyActivity loggedOut = Robolectric.buildActivity(EventApplyActivity.class, form).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }
}
