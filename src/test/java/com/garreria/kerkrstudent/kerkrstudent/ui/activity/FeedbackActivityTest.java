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
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1600);
        return screen;
    }

    @Test
    public void listsPagesDeletesBySwipingAndSendsButNotEmptyText() throws Exception {
        rule.signUp("13800000601", "secret-12");
        List<BaseResp> sent = new ArrayList<>();
        CreditPresenterImpl presenter = new CreditPresenterImpl(new CreditContract.CreditView() {
            @Override public void onSubmitResult(BaseResp resp) { sent.add(resp); }
        });
        for (int i = 1; i <= 12; i++) {
            int count = i;
            presenter.sendFeedback(UserManager.getInstance().getToken(), "问题" + i, "0");
            await(() -> sent.size() == count);
        }

        FeedbackActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 10);
        Screens.save(screen, "feedback");
        list.scrollToPosition(9);
        list.fling(0, 5000);
        await(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        SwipeLayout first = (SwipeLayout) list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("问题12", ((TextView) first.findViewById(R.id.question)).getText().toString());
        first.open();
        first.findViewById(R.id.btn_delete).performClick();
        await(() -> list.getAdapter().getItemCount() == 11);

        EditText text = screen.findViewById(R.id.et_feedback_content);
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
        await(() -> relisted.getAdapter().getItemCount() == 10 && relisted.findViewHolderForAdapterPosition(0) != null);
        assertEquals("作业拍不清楚怎么办", ((TextView) relisted.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.question)).getText().toString());
    }
}
