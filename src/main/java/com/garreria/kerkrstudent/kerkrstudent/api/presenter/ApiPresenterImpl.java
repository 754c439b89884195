/*
 * Turns each oil, ticket, pay and course call into one server request and one view slot. Most
 * calls go through requestOk, so only code 1000 reaches the slot. loadNewUser passes every answer
 * on. The two WeChat orders go through wxOrder, which also hands refusals to their own slot.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXPayBean;

import io.reactivex.Observable;

/**
 * The oil and payment calls of {@link ApiContract}.
 */
public class ApiPresenterImpl extends BasePresenterImpl<ApiContract.ApiView> implements ApiContract.ApiPresenter {

    public ApiPresenterImpl(ApiContract.ApiView view) {
        super(view);
    }

    @Override
    public void loadRemainOil(String userId) {
        requestOk(api().loadOil(userId), bean -> view.remainOilLoaded(bean));
    }

    @Override
    public void loadPayLevels(String userId) {
        requestOk(api().loadPayLevels(userId), bean -> view.payLevelsLoaded(bean));
    }

    @Override
    public void loadTickets(String userId, String oid, int start, int count) {
        // Only the ticket list, not the whole answer, reaches the view.
        requestOk(api().loadTickets(userId, oid, start, count), bean -> view.ticketsLoaded(bean.getTickets()));
    }

    @Override
    public void verifySale(String userId, String sid) {
        requestOk(api().verifySale(userId, sid), bean -> view.saleVerified(bean));
    }

    @Override
    public void fidPay(String userId, String type, int oil, String sid) {
        requestOk(api().fidPay(userId, type, oil, sid), bean -> view.fidPaid(bean));
    }

    @Override
    public void wxPay(String userId, String oid, String payType, double price, String sid) {
        // Shares wxOrder with requestWxPay, so both WeChat orders answer the view through the same
        // two slots.
        wxOrder(api().wxPay(userId, oid, payType, price, sid));
    }

    @Override
    public void aliPay(String userId, String oid, String payType, double price, String sid) {
        requestOk(api().aliPay(userId, oid, payType, price, sid), bean -> view.aliOrderLoaded(bean));
    }

    @Override
    public void loadPayRecords(String userId, int start, int count) {
        requestOk(api().loadPayRecords(userId, start, count), bean -> view.payRecordsLoaded(bean));
    }

    @Override
    public void loadNewUser(String userId) {
        // Passes every code on, so newUserLoaded must read the code itself.
        request(api().loadNewUser(userId), bean -> view.newUserLoaded(bean));
    }

    @Override
    public void receive(String userId) {
        requestOk(api().receiveGift(userId), resp -> view.giftReceived(resp));
    }

    @Override
    public void obtainOil(String userId) {
        // Sends the same gift request as receive, so its answer also arrives at giftReceived.
        receive(userId);
    }

    @Override
    public void getCourseDetail(String userId, int courseId) {
        requestOk(api().loadCourse(userId, courseId), bean -> view.courseLoaded(bean));
    }

    @Override
    public void requestWxPay(String channel, int courseId, String oid, double price, String payType, String phone,
                             String sid, String userId, String remark, String extra) {
        wxOrder(api().wxPayCourse(channel, courseId, oid, price, payType, phone, sid, userId, remark, extra));
    }

    /**
     * Example: code 1000 reaches wxOrderLoaded, while code 1001 reaches onWXPayFailed with the
     * whole order bean and then failed(1001, message). A network error skips both and fails with
     * -1, as request does.
     */
    private void wxOrder(Observable<WXPayBean> call) {
        request(call, bean -> {
            if (bean.getCode() == 1000) {
                view.wxOrderLoaded(bean);
            } else {
                view.onWXPayFailed(bean);
                view.failed(bean.getCode(), bean.getMessage());
            }
        });
    }
}
