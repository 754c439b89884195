/*
 * Checks credit balance, spending, wishes, feedback paging and deletion through the presenter, and
 * that a detached view hears nothing more. Tests sign up through the rule and take the saved token
 * from UserManager. They then read the server's own credit records and wishes, so they check what
 * was stored and not only what the view was told.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garreria.kerkrstudent.kerkrstudent.bean.AddCreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CreditBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FeedbackBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.server.AppServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * Credit, wishes and feedback through the account presenter, as the credit, gift and feedback
 * screens call it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditFeedbackPresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private final RecordingCreditView view = new RecordingCreditView();
    private final CreditPresenterImpl presenter = new CreditPresenterImpl(view);

    @Test
    public void spendsCreditKeepsRecordsAndTakesWishes() {
        String userId = rule.signUp("13800000021", "secret-1").getUserId();
        String token = UserManager.getInstance().getToken();
        // Seeds 300 credit directly on the server so the spending steps start from a known
        // balance.
        rule.server.addCredit(userId, 300);

        presenter.loadCredit(userId);
        await(() -> view.count("onCreditLoaded") == 1);
        assertEquals("300", ((CreditBean) view.last("onCreditLoaded")).getPointCount());

        presenter.updateCredit(token, -100);
        await(() -> view.count("onAddCreditSuccess") == 1);
        assertEquals("200", ((AddCreditBean) view.last("onAddCreditSuccess")).getPointCount());
        // A spend larger than the 200 left is refused through showError and leaves no credit
        // record, as the size check below shows.
        presenter.updateCredit(token, -1000);
        await(() -> view.count("showError") == 1);
        assertEquals("1002 学分不足", view.last("showError"));

        // Two records, with the -100 spend at index 1 holding the balance after it: 300 - 100 =
        // 200.
        List<AppServer.CreditRecord> records = rule.server.creditRecords(userId);
        assertEquals(2, records.size());
        assertEquals(-100, records.get(1).count);
        assertEquals(200, records.get(1).balance);

        presenter.sendWish(token, "想要一套彩笔");
        presenter.sendWish(token, "");
        // The empty wish is refused as the second showError, and only the non-empty wish is
        // stored.
        await(() -> view.count("onSendWish") == 1 && view.count("showError") == 2);
        assertEquals(Collections.singletonList("想要一套彩笔"), rule.server.wishes(userId));
    }

    @Test
    public void sendsPagesAndDeletesFeedback() {
        rule.signUp("13800000022", "secret-1");
        String token = UserManager.getInstance().getToken();
        for (int i = 1; i <= 12; i++) {
            int sent = i;
            presenter.sendFeedback(token, "问题" + i, "0");
            // Waiting after each send makes the server receive the twelve items in order, which
            // the newest-first checks below rely on.
            await(() -> view.count("onSubmitResult") == sent);
        }
        for (int i = 0; i < view.calls.size(); i++) {
            // calls and answers are parallel lists, so the answer at the same index as each
            // onSubmitResult is that submission's response.
            if (view.calls.get(i).equals("onSubmitResult")) assertEquals(1000, ((BaseResp) view.answers.get(i)).getCode());
        }

        // Offset 0 with size 10 returns items 12 down to 3; offset 10 returns the remaining two, 2
        // then 1.
        presenter.loadFeedback(token, 0, 10);
        await(() -> view.count("onFeedbackResult") == 1);
        FeedbackBean first = view.last("onFeedbackResult");
        assertEquals(10, first.QAs.size());
        assertEquals("问题12", first.QAs.get(0).content);
        presenter.loadFeedback(token, 10, 10);
        await(() -> view.count("onFeedbackResult") == 2);
        FeedbackBean second = view.last("onFeedbackResult");
        assertEquals(2, second.QAs.size());
        assertEquals("问题1", second.QAs.get(1).content);

        presenter.deleteFeedback(token, second.QAs.get(1).numb);
        await(() -> view.count("onDeleteFeedbackResult") == 1);
        // Deleting the same item again is refused with the does-not-exist message.
        presenter.deleteFeedback(token, second.QAs.get(1).numb);
        presenter.loadFeedback(token, 10, 10);
        await(() -> view.count("onFeedbackResult") == 3 && view.count("showError") == 1);
        assertEquals("1002 反馈不存在", view.last("showError"));
        FeedbackBean after = view.last("onFeedbackResult");
        assertEquals(1, after.QAs.size());
        // With item 1 gone, the second page holds only item 2.
        assertEquals("问题2", after.QAs.get(0).content);
    }

    @Test
    public void aLoggedOutSessionGetsCode1003AndADetachedScreenHearsNothing() {
        rule.signUp("13800000023", "secret-1");
        String token = UserManager.getInstance().getToken();
        UserManager.getInstance().logout();
        // An ended session is reported inside the feedback answer as code 1003, not through
        // showError.
        presenter.loadFeedback(token, 0, 10);
        await(() -> view.count("onFeedbackResult") == 1);
        assertEquals(1003, ((FeedbackBean) view.last("onFeedbackResult")).getCode());

        int heard = view.calls.size();
        presenter.loadCredit(token);
        presenter.detachView();
        long until = System.currentTimeMillis() + 500;
        // await serves as a 500 ms sleep here, while still idling the main looper so any late
        // answer would be delivered.
        await(() -> System.currentTimeMillis() > until);
        // Only the showLoading logged before detachView is heard; nothing after detaching reaches
        // the view.
        assertEquals(heard + 1, view.calls.size());
        assertTrue(view.calls.get(heard).equals("showLoading"));
    }
}
