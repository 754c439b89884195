/*
 * Checks the events presenter's paging, likes and applications against an AppServer whose
 * EventArea the tests seed and change directly. The anonymous view turns each answer into an entry
 * in answers. It also counts showLoading and hideLoading into sent and answered, so a test can
 * wait for every request to finish even when its success adds no entry. next waits for the
 * following entry, and first reloads the newest event to read its counts once earlier calls have
 * landed.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.EventContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.EventListBean;
import com.garreria.kerkrstudent.kerkrstudent.manager.UserManager;
import com.solvimex.kerkrstudent.server.EventArea;
import com.solvimex.kerkrstudent.server.OilArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The events tab's calls against the stub server: pages newest first, a like once per user and
 * counted, and applications that take places only when free or paid.
 */
@RunWith(RobolectricTestRunner.class)
public class EventPresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    /**
     * Answers in arrival order: lists for loads, "code message" strings for applications, and
     * "failed code message" strings for errors.
     */
    private final List<Object> answers = new ArrayList<>();
    private int sent;
    private int answered;
    private EventPresenterImpl presenter;
    private EventArea events;

    @Before
    public void setUp() {
        events = rule.server.area(EventArea.class);
        presenter = new EventPresenterImpl(new EventContract.EventView() {
            @Override public void onEventsLoaded(List<EventListBean.resultList> list) { answers.add(list); }
            @Override public void onApplyResult(int code, String message) { answers.add(code + " " + message); }
            @Override public void failed(int code, String message) { answers.add("failed " + code + " " + message); }
            @Override public void showLoading() { sent++; }
            @Override public void hideLoading() { answered++; }
        });
    }

    private Object next() {
        // Taken before awaiting, so the count still excludes the pending answer, which is added
        // only when await idles the main looper.
        int count = answers.size();
        await(() -> answers.size() > count);
        return answers.get(count);
    }

    /** The newest event, once every call sent before has been answered. */
    @SuppressWarnings("unchecked")
    private EventListBean.resultList first() {
        // Without this wait, a like or payment sent just before could still be in flight and the
        // reload would show old counts.
        await(() -> answered == sent);
        presenter.loadEvents(UserManager.getInstance().getToken(), 0, 10);
        return ((List<EventListBean.resultList>) next()).get(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eventsComeNewestFirstTenAPage() {
        for (int i = 1; i <= 12; i++) events.addEvent("活动" + i, 0, 30);
        // Paging works with an empty token.
        presenter.loadEvents("", 0, 10);
        List<EventListBean.resultList> page = (List<EventListBean.resultList>) next();
        assertEquals(10, page.size());
        assertEquals("活动12", page.get(0).getActTitle());
        presenter.loadEvents("", 10, 10);
        page = (List<EventListBean.resultList>) next();
        assertEquals(2, page.size());
        assertEquals("活动1", page.get(1).getActTitle());
        // The limit given to addEvent, 30, comes back as the event's join limit.
        assertEquals(30, page.get(1).getJoinCntLimit());
    }

    @Test
    public void aUserLikesAnEventOnceAndEveryLikeIsCounted() {
        String event = events.addEvent("春游", 0, 30);
        rule.signUp("13800000091", "secret-91");
        presenter.updateLikes(UserManager.getInstance().getToken(), event, 1);
        // The first like's success adds no entry, so next returns the second like's refusal.
        presenter.updateLikes(UserManager.getInstance().getToken(), event, 1);
        assertEquals("failed 1002 已经赞过了", next());
        rule.signUp("13800000092", "secret-92");
        presenter.updateLikes(UserManager.getInstance().getToken(), event, 1);
        EventListBean.resultList liked = first();
        // Two users have liked it, and the status reflects the current, second user.
        assertEquals(2, liked.getLikesCount());
        assertEquals(1, liked.getLikesStatus());

        presenter.updateLikes(UserManager.getInstance().getToken(), event, 0);
        EventListBean.resultList unliked = first();
        // Sending 0 removes this user's like: the count drops to 1 and the status to 0.
        assertEquals(1, unliked.getLikesCount());
        assertEquals(0, unliked.getLikesStatus());
        UserManager.getInstance().logout();
        presenter.updateLikes(UserManager.getInstance().getToken(), event, 1);
        assertEquals("failed 1003 登录已过期，请重新登录", next());
    }

    @Test
    public void aFreeEventTakesThePlacesAtOnceUpToItsLimit() {
        String event = events.addEvent("科技馆参观", 0, 3);
        rule.signUp("13800000093", "secret-93");
        presenter.applyEvent("13800000093", "", "2", event);
        // An empty name is refused before any place is taken.
        assertEquals("1002 请填写姓名和联系电话", next());
        presenter.applyEvent("13800000093", "小明", "2", event);
        assertEquals("1000 报名成功", next());
        presenter.applyEvent("13800000093", "小明", "1", event);
        assertEquals("1002 您已报名本活动", next());
        // Only the first, accepted application counts, for 2 places; the later one asking for 1
        // was refused.
        assertEquals(2, first().getAppliedCnt());

        rule.signUp("13800000094", "secret-94");
        presenter.applyEvent("13800000094", "小红", "2", event);
        // A limit of 3 with 2 taken leaves 1, so asking for 2 is refused. After close, even 1 is
        // refused because sign-up has ended.
        assertEquals("1002 参加活动名额已满", next());
        events.close(event);
        presenter.applyEvent("13800000094", "小红", "1", event);
        assertEquals("1002 活动报名已结束", next());
    }

    @Test
    public void aPaidEventHoldsThePlacesUntilItsOrderIsPaid() {
        String event = events.addEvent("博物馆研学", 49.5, 4);
        String userId = rule.signUp("13800000095", "secret-95").getUserId();
        presenter.applyEvent("13800000095", "小刚", "2", event);
        // A priced event asks for payment of 49.5 per place times 2 places = 99.00, and an unpaid
        // order for 99.0 appears in OilArea.
        assertEquals("1000 报名已提交，请支付99.00元", next());
        OilArea oil = rule.server.oil;
        OilArea.Order order = oil.orders(userId).get(0);
        assertEquals(99.0, order.price, 0.001);
        assertFalse(order.paid);
        // Unpaid places are not counted as applied yet.
        assertEquals(0, first().getAppliedCnt());
        presenter.applyEvent("13800000095", "小刚", "2", event);
        assertEquals("1002 报名待支付，请先完成支付", next());
        rule.signUp("13800000096", "secret-96");
        presenter.applyEvent("13800000096", "小丽", "3", event);
        // Yet they are held: 2 pending plus 3 asked exceeds the limit of 4.
        assertEquals("1002 参加活动名额已满", next());

        oil.paymentAnswer(order.id, true);
        // The accepted payment answer turns the 2 held places into applied ones.
        assertEquals(2, first().getAppliedCnt());
    }
}
