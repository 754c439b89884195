/*
 * Covers the feedback screen, which lists the user's past questions page by page, newest first. It
 * deletes them by swiping, sends new text and ignores blank text. send() fills the stub server
 * through CreditPresenterImpl, and open() lays out the list so view holders exist. The second test
 * checks that deletes and page loads that overlap keep the right rows.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.CreditPresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.garreria.kerkrstudent.kerkrstudent.widget.SwipLayout.SwipeLayout;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private static FeedbackActivity open() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Measuring and laying out at 1080×1600 gives the RecyclerView a size, so it binds view
        // holders that findViewHolderForAdapterPosition can return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return screen;
    }

    /** Sends the questions 问题from ... 问题to, one after another. */
    private static void send(int from, int to) {
        // Responses are counted here; each send waits for its own answer before the next starts,
        // so the server stores the questions in order.
        List<BaseResp> sent = new ArrayList<>();
        CreditPresenterImpl presenter = new CreditPresenterImpl(new CreditContract.CreditView() {
            @Override public void onSubmitResult(BaseResp resp) { sent.add(resp); }
        });
        for (int i = from; i <= to; i++) {
            // A per-iteration copy the lambda can capture: after sending question i the list must
            // hold i − from + 1 answers.
            int count = i - from + 1;
            presenter.sendFeedback(UserManager.getInstance().getToken(), "问题" + i, "0");
            await(() -> sent.size() == count);
        }
    }

    private static String question(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.question)).getText().toString();
    }

    @Test
    public void listsPagesDeletesBySwipingAndSendsButNotEmptyText() throws Exception {
        rule.signUp("13800000601", "secret-12");
        send(1, 12);

        FeedbackActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first page holds 10 of the 12 questions; the fling past row 9 loads the remaining
        // two.
        await(() -> list.getAdapter().getItemCount() == 10);
        Screens.save(screen, "feedback");
        list.scrollToPosition(9);
        list.fling(0, 5000);
        await(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeLayout first = (SwipeLayout) list.findViewHolderForAdapterPosition(0).itemView;
        // Newest first, so the top row is the last question sent, 问题12.
        assertEquals("问题12", ((TextView) first.findViewById(R.id.question)).getText().toString());
        first.open();
        first.findViewById(R.id.btn_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 11);

        EditText text = screen.findViewById(R.id.et_feedback_content);
        // Blank text is not sent: after idling the screen is still open.
        text.setText("   ");
        screen.findViewById(R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        text.setText("作业拍不清楚怎么办");
        screen.findViewById(R.id.tv_send).performClick();
        await(screen::isFinishing);
        assertEquals(screen.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());

        FeedbackActivity again = open();
        RecyclerView relisted = again.findViewById(R.id.recyclerView);
        // Reopened, the first page again holds 10 rows, with the message just sent at the top.
        await(() -> relisted.getAdapter().getItemCount() == 10 && relisted.findViewHolderForAdapterPosition(0) != null);
        assertEquals("作业拍不清楚怎么办", question(relisted, 0));
    }

    @Test
    public void deletesAndPagesThatOverlapKeepTheRightRows() throws Exception {
        rule.signUp("13800000602", "secret-12");
        send(0, 0);
        FeedbackActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete) != null);
        // The only row deleted: the empty placeholder takes its place.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.question) == null);

        send(1, 12);
        FeedbackActivity again = open();
        RecyclerView relisted = again.findViewById(R.id.recyclerView);
        await(() -> relisted.getAdapter().getItemCount() == 10);
        // The bottom reached twice before the next page arrives: that page is asked for once.
        relisted.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        // The idle scroll state is dispatched twice before the next page can arrive; only one page
        // may be requested, or rows would be duplicated.
        for (int i = 0; i < 2; i++) {
            ReflectionHelpers.callInstanceMethod(relisted, "dispatchOnScrollStateChanged",
                    ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
        }
        await(() -> relisted.getAdapter().getItemCount() == 12);
        CashGiftActivityTest.settle();
        // After everything settles the count must still be 12, the 12 questions left after
        // question 0 was deleted, with no page added twice.
        assertEquals(12, relisted.getAdapter().getItemCount());

        // Rows 1 and 3 deleted before either answer: those two go.
        relisted.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Both clicks use positions from before either delete is answered: rows 1 and 3 are 问题11
        // and 问题9.
        relisted.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_delete).performClick();
        relisted.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.btn_delete).performClick();
        await(() -> relisted.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // With 问题11 and 问题9 gone, the list reads 问题12, 问题10, 问题8, …, so position 1 is 问题10 and
        // position 2 is 问题8.
        assertEquals("问题10", question(relisted, 1));
        assertEquals("问题8", question(relisted, 2));
    }
}
