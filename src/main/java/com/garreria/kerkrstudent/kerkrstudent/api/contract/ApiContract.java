/*
 * Defines the view and presenter halves of the oil and payment screens. A presenter implementing
 * ApiPresenter starts a request and reports each answer by calling one slot method on ApiView,
 * such as remainOilLoaded. That default method calls, in a fixed order, every callback name the
 * screens use for the same answer, and each of those names does nothing by default. A screen
 * therefore overrides just the name it listens on. If it overrides two names of one slot, it hears
 * the same answer twice.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.AliPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CourseBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.FidPayBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.MyOilBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.NewUserBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayLevelBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.PayRecordBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserCardBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.VerifySaleBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;

import java.util.List;

/**
 * Oil and payments: the balance, the levels on sale, tickets and sale codes, paying with oil,
 * WeChat and Alipay orders, the pay records, the new-user gift and course events.
 */
public interface ApiContract {

    /**
     * The answers a screen gets. The presenter calls one slot method per answer (the first method
     * of each group below); the slot passes the answer on to every name the screens gave that
     * callback, so a screen overrides the one name it uses and the others stay empty.
     */
    interface ApiView extends BaseView {

        /**
         * Calls the five names one after another, on the thread the presenter calls from. An
         * exception thrown by an earlier override stops the later names from being called.
         */
        default void remainOilLoaded(MyOilBean bean) {
            showRemainOil(bean);
            onMyOilLoaded(bean);
            onRemainOilLoaded(bean);
            onMyOil(bean);
            onOilLoaded(bean);
        }

        /**
         * These defaults are empty, so a screen that overrides none of them ignores the oil
         * balance without error.
         */
        default void showRemainOil(MyOilBean bean) {}
        default void onMyOilLoaded(MyOilBean bean) {}
        default void onRemainOilLoaded(MyOilBean bean) {}
        default void onMyOil(MyOilBean bean) {}
        default void onOilLoaded(MyOilBean bean) {}

        default void payLevelsLoaded(PayLevelBean bean) {
            onPayLevel(bean);
            onPayLevelsLoaded(bean);
            onPayLevelLoaded(bean);
            onPayLevels(bean);
        }

        default void onPayLevel(PayLevelBean bean) {}
        default void onPayLevelsLoaded(PayLevelBean bean) {}
        default void onPayLevelLoaded(PayLevelBean bean) {}
        default void onPayLevels(PayLevelBean bean) {}

        /**
         * Takes the ticket list rather than a whole UserCardBean. Both names below receive the
         * same list object.
         */
        default void ticketsLoaded(List<UserCardBean.Ticket> tickets) {
            onTickets(tickets);
            onTicketsLoaded(tickets);
        }

        default void onTickets(List<UserCardBean.Ticket> tickets) {}
        default void onTicketsLoaded(List<UserCardBean.Ticket> tickets) {}

        /**
         * The VerifySaleBean goes unchanged to the three names below, in the order listed.
         */
        default void saleVerified(VerifySaleBean bean) {
            onVerifySale(bean);
            onVerifySaleLoaded(bean);
            onVerifySaleSuccess(bean);
        }

        default void onVerifySale(VerifySaleBean bean) {}
        default void onVerifySaleLoaded(VerifySaleBean bean) {}
        default void onVerifySaleSuccess(VerifySaleBean bean) {}

        default void fidPaid(FidPayBean bean) {
            onFidPay(bean);
            onFidPaySuccess(bean);
            onFidPayLoaded(bean);
        }

        default void onFidPay(FidPayBean bean) {}
        default void onFidPaySuccess(FidPayBean bean) {}
        default void onFidPayLoaded(FidPayBean bean) {}

        /** An unpaid WeChat order, for the screen to send to WeChat. */
        default void wxOrderLoaded(WXPayBean bean) {
            // Nine names are called for one WeChat order. onWXPayFailed is not among them, so a
            // refused order never reaches these nine.
            onWXPay(bean);
            onWXPayOrder(bean);
            onWxPay(bean);
            startWxPay(bean);
            onWxPayLoaded(bean);
            onWXPaySuccess(bean);
            sendWxPay(bean);
            sendWeChatPay(bean);
            onWeChatPayResult(bean);
        }

        default void onWXPay(WXPayBean bean) {}
        default void onWXPayOrder(WXPayBean bean) {}
        default void onWxPay(WXPayBean bean) {}
        default void startWxPay(WXPayBean bean) {}
        default void onWxPayLoaded(WXPayBean bean) {}
        default void onWXPaySuccess(WXPayBean bean) {}
        default void sendWxPay(WXPayBean bean) {}
        default void sendWeChatPay(WXPayBean bean) {}
        default void onWeChatPayResult(WXPayBean bean) {}

        /** The server refused the WeChat order (then failed is called too). */
        default void onWXPayFailed(WXPayBean bean) {}

        /** An unpaid Alipay order, for the screen to hand to PayTask. */
        default void aliOrderLoaded(AliPayBean bean) {
            // Only these four names receive the Alipay order. This contract has no Alipay
            // counterpart to onWXPayFailed.
            onAliPay(bean);
            startAliPay(bean);
            onAliPaySuccess(bean);
            onAliPayLoaded(bean);
        }

        default void onAliPay(AliPayBean bean) {}
        default void startAliPay(AliPayBean bean) {}
        default void onAliPaySuccess(AliPayBean bean) {}
        default void onAliPayLoaded(AliPayBean bean) {}

        default void payRecordsLoaded(PayRecordBean bean) {
            onPayRecord(bean);
            onPayRecordLoaded(bean);
            onPayRecords(bean);
        }

        default void onPayRecord(PayRecordBean bean) {}
        default void onPayRecordLoaded(PayRecordBean bean) {}
        default void onPayRecords(PayRecordBean bean) {}

        /** Whatever the server answered about the new-user gift. */
        default void newUserLoaded(NewUserBean bean) {
            onNewUser(bean);
            onNewUserLoaded(bean);
        }

        default void onNewUser(NewUserBean bean) {}
        default void onNewUserLoaded(NewUserBean bean) {}

        /** The new-user gift was received. */
        default void giftReceived(BaseResp resp) {
            // Gets a plain BaseResp, because receiveGift in ApiService returns no richer bean.
            // Both names below receive it.
            onReceiveSuccess(resp);
            onObtainSuccess(resp);
        }

        default void onReceiveSuccess(BaseResp resp) {}
        default void onObtainSuccess(BaseResp resp) {}

        /**
         * The CourseBean goes to three names, with showCourse called last.
         */
        default void courseLoaded(CourseBean bean) {
            onCourse(bean);
            onCourseLoaded(bean);
            showCourse(bean);
        }

        default void onCourse(CourseBean bean) {}
        default void onCourseLoaded(CourseBean bean) {}
        default void showCourse(CourseBean bean) {}

        /** A payment's result as the screens name it; no call of this contract answers it. */
        default void onPayResult(BaseResp resp) {}
        /**
         * No slot method calls this name or onResult, so they fire only when a presenter calls
         * them directly.
         */
        default void onSubmitResult(BaseResp resp) {}
        default void onResult(BaseResp resp) {}
    }

    /**
     * Each method starts one request and returns nothing. The answer comes back through the
     * matching ApiView slot.
     */
    interface ApiPresenter extends BasePresenter {

        void loadRemainOil(String userId);

        void loadPayLevels(String userId);

        void loadTickets(String userId, String oid, int start, int count);

        void verifySale(String userId, String sid);

        void fidPay(String userId, String type, int oil, String sid);

        /**
         * Takes the values of ApiService.wxPay in the same order. That call answers with a
         * WXPayBean, the type wxOrderLoaded takes.
         */
        void wxPay(String userId, String oid, String payType, double price, String sid);

        void aliPay(String userId, String oid, String payType, double price, String sid);

        void loadPayRecords(String userId, int start, int count);

        void loadNewUser(String userId);

        /** Receives the new-user gift (the home screen's notice). */
        void receive(String userId);

        /** Receives the new-user gift (the free-oil event). */
        void obtainOil(String userId);

        /**
         * courseId is an int, like the cid of ApiService.loadCourse, whose CourseBean is the type
         * courseLoaded takes.
         */
        void getCourseDetail(String userId, int courseId);

        /**
         * Takes the ten values of ApiService.wxPayCourse in the same order, so they can be passed
         * straight through. The answer is a WXPayBean, the type wxOrderLoaded takes.
         */
        void requestWxPay(String channel, int courseId, String oid, double price, String payType, String phone,
                          String sid, String userId, String remark, String extra);
    }
}
