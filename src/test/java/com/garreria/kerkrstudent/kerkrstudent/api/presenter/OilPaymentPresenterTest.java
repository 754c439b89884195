/*
 * Checks the payment presenter's order creation and what the server does when the payment service
 * answers. OilArea hands out tickets, seeds courses, sends payment answers and reads back orders
 * and oil. The anonymous view records each answer in answers, next waits for the following one,
 * and setUp signs up a fresh user for each test.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import static com.garreria.kerkrstudent.kerkrstudent.api.presenter.AppServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;
import com.solvimex.kerkrstudent.server.OilArea;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders against the stub server: made at the right price only, paid only by the payment
 * service's answer, which adds the oil (or the course) once and uses up the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class OilPaymentPresenterTest {

    @Rule
    public AppServerRule rule = new AppServerRule();

    private final List<Object> answers = new ArrayList<>();
    private ApiPresenterImpl presenter;
    private String userId;
    private OilArea oil;

    @Before
    public void signUp() {
        userId = rule.signUp("13800000063", "secret-63").getUserId();
        oil = rule.server.oil;
        presenter = new ApiPresenterImpl(new ApiContract.ApiView() {
            @Override public void wxOrderLoaded(WXPayBean bean) { answers.add(bean); }
            @Override public void payLevelsLoaded(PayLevelBean bean) { answers.add(bean); }
            @Override public void payRecordsLoaded(PayRecordBean bean) { answers.add(bean); }
            @Override public void courseLoaded(CourseBean bean) { answers.add(bean.getDetail()); }
            @Override public void failed(int code, String message) { answers.add(code + " " + message); }
        });
    }

    private Object next() {
        int count = answers.size();
        await(() -> answers.size() > count);
        return answers.get(count);
    }

    @Test
    public void aLevelOrderIsPaidOnlyByThePaymentAnswer() {
        String ticket = oil.giveTicket(userId, 5, 30);
        presenter.wxPay(userId, "L30", "01", 30.0, ticket);
        // With this ticket, level L30 is accepted only at 25.0; 30.0 and a mismatched level and
        // amount are refused with the same message.
        assertEquals("1002 支付金额不正确", next());
        presenter.wxPay(userId, "L6", "01", 1.0, ticket);
        assertEquals("1002 支付金额不正确", next());
        presenter.wxPay(userId, "L30", "01", 25.0, ticket);
        WXPayBean order = (WXPayBean) next();
        OilArea.Order made = oil.orders(userId).get(0);
        // The prepay id returned to the app is "wx" followed by the server's order id, which ties
        // the answer to the order.
        assertEquals("wx" + made.id, order.getPrepayid());

        // A refused answer leaves the order unpaid and adds no oil.
        oil.paymentAnswer(made.id, false);
        assertFalse(made.paid);
        assertEquals(0, oil.oil(userId));
        oil.paymentAnswer(made.id, true);
        // A repeated accepted answer adds nothing more, so the oil stays at 32 after two.
        oil.paymentAnswer(made.id, true);
        assertTrue(made.paid);
        assertEquals(32, oil.oil(userId));

        // The ticket is used up; the level counts the sale; the record shows what was paid.
        presenter.aliPay(userId, "L30", "01", 25.0, ticket);
        assertEquals("1002 优惠券无效或已使用", next());
        presenter.loadPayLevels(userId);
        // Row 1 of the levels counts this one sale.
        assertEquals(1, ((PayLevelBean) next()).getRows().get(1).getTwoDayCnt());
        presenter.loadPayRecords(userId, 0, 20);
        PayRecordBean.PayRecord record = ((PayRecordBean) next()).getRows().get(0);
        assertEquals("微信加油 32L", record.getTitle());
        // The record shows the 25.00 actually charged and the 32 oil added.
        assertEquals("25.00", record.getMoney());
        assertEquals(32, record.getOil());
    }

    @Test
    public void aCourseIsJoinedOnceItsOrderIsPaid() {
        int cid = oil.addCourse("作文课", 9.9, 5, 1);
        presenter.getCourseDetail(userId, cid);
        CourseBean.Course course = (CourseBean.Course) next();
        assertEquals(0, course.getHasJoin());
        presenter.requestWxPay("app-android-garreria1", cid, course.getOID(), 9.9, "01", "13800000063", "",
                userId, "", "");
        // The order answer itself is not checked; the test only waits for it to arrive before
        // sending the payment answer.
        next();
        oil.paymentAnswer(oil.orders(userId).get(0).id, true);

        presenter.getCourseDetail(userId, cid);
        course = (CourseBean.Course) next();
        assertEquals(1, course.getHasJoin());
        // After payment the course is joined, its inventory drops from 1 to 0 and the user holds 5
        // oil, matching the last two addCourse arguments.
        assertEquals(0, course.getInventory());
        assertEquals(5, oil.oil(userId));
        presenter.requestWxPay("app-android-garreria1", cid, course.getOID(), 9.9, "01", "13800000063", "",
                userId, "", "");
        // A second order for a joined course is refused.
        assertEquals("1002 已购买本课程", next());
    }
}
