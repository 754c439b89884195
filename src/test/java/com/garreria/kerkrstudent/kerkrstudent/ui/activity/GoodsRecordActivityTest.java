/*
 * Runs the goods-record screen against the stub server in AppServerRule. A signed-up user is given
 * credit, and twelve exchanges are placed through GoodsRequestPresenter. The record list is then
 * opened and checked: it shows a first page of ten rows, newest first, and loads the last two when
 * it is scrolled to its end. The presenter's view counts successful exchanges, and each exchange
 * is awaited before the next is sent, so the server records them in a fixed order.
 */
package com.garreria.kerkrstudent.kerkrstudent.ui.activity;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.GoodsContract;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule;
import com.garreria.kerkrstudent.kerkrstudent.api.presenter.GoodsRequestPresenter;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.GoodsRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.R;
import com.solvimex.kerkrstudent.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsRecordActivityTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * scroll the row into view before reading it.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheExchangesNewestFirstAndPagesOnScrollingToTheEnd() throws Exception {
        String userId = rule.signUp("13800000082", "secret-1").getUserId();
        // 6600 pays for exactly the twelve exchanges: the notebooks cost 120 × (1+…+9) = 5400 and
        // the pencils cost 200 + 400 + 600 = 1200.
        rule.server.addCredit(userId, 6600);
        // A one-element array, so the anonymous view can change a counter that the method
        // captures.
        int[] exchanged = {0};
        GoodsRequestPresenter presenter = new GoodsRequestPresenter(new GoodsContract.View() {
            @Override public void onGoodsLoaded(GoodsBean bean) {}
            @Override public void onExchangeSuccess(BaseResp bean) { exchanged[0]++; }
            @Override public void onGoodsRecordLoaded(GoodsRecordBean bean) {}
        });
        // Nine of the notebooks, one more each time, then three of the pencils.
        for (int i = 1; i <= 12; i++) {
            // For i = 12, count is 3, and the price sent is 3 × 200 = 600.
            int count = i <= 9 ? i : i - 9;
            presenter.exchangeGoods(i <= 9 ? "G10001" : "G10002", UserManager.getInstance().getToken(),
                    String.valueOf(count * (i <= 9 ? 120 : 200)), 0);
            // sent is an effectively final copy of i, so the lambda can capture it.
            int sent = i;
            await(() -> exchanged[0] == sent);
        }

        GoodsRecordActivity records = Robolectric.buildActivity(GoodsRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        // Ten is one page, so the last two records are not loaded yet.
        await(() -> list.getAdapter().getItemCount() == 10);
        Screens.save(records, "goods_record");
        // Row 0 is the last exchange: three pencils.
        assertEquals("彩色铅笔(24色)", text(list, 0, R.id.tv_name));
        assertEquals("数量：x3", text(list, 0, R.id.tv_count));
        assertEquals("学分：x200", text(list, 0, R.id.tv_cost));
        assertEquals("等待兑换", text(list, 0, R.id.tv_status));

        list.smoothScrollToPosition(9);
        // The smooth scroll animates on the main looper, so five seconds of simulated time let it
        // reach the end and ask for the next page.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        await(() -> list.getAdapter().getItemCount() == 12);
        // The jump lays out row 11, so it has a view holder to read.
        list.scrollToPosition(11);
        ShadowLooper.idleMainLooper();
        // Row 11 is the oldest record: the first exchange, one notebook.
        assertEquals("笔记本套装", text(list, 11, R.id.tv_name));
        assertEquals("数量：x1", text(list, 11, R.id.tv_count));
    }
}
