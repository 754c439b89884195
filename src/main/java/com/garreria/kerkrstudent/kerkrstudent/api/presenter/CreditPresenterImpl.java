/*
 * Sends each account call to the server and answers one view slot: codes and login, profile edits,
 * credit, wishes and feedback. It implements both presenter contracts, so either tree's screens
 * can hold it, but it answers a CreditContract.CreditView. Most calls pass only code 1000. The
 * code sends and the feedback send and load pass every code, and getUserInfo hands refusals to
 * their own slot before calling failed.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;
import com.solvimex.kerkrstudent.api.contract.MessageContract;

/**
 * The account calls of {@link CreditContract}, for G's and S's screens alike.
 */
public class CreditPresenterImpl extends BasePresenterImpl<CreditContract.CreditView>
        implements CreditContract.Presenter, MessageContract.CreditPresenter {

    public CreditPresenterImpl(CreditContract.CreditView view) {
        super(view);
    }

    @Override
    public void sendRegisterCode(String phone) {
        // Sends the same request as sendResetCode but with the purpose "register". Every answer,
        // refused or not, reaches codeSent.
        request(api().sendCode(phone, "register"), bean -> view.codeSent(bean));
    }

    @Override
    public void sendResetCode(String phone) {
        // Sends the purpose "reset". resetCodeSent hears every answer, so it must read the code
        // itself.
        request(api().sendCode(phone, "reset"), bean -> view.resetCodeSent(bean));
    }

    @Override
    public void verifyCode(String code, String phone) {
        // The server takes the phone first and the code second, the reverse of this method's
        // order.
        requestOk(api().verifyCode(phone, code), bean -> view.codeVerified(bean));
    }

    @Override
    public void register(String phone, String password, String deviceId, int clientType, String grade,
                         String cityCode, String provinceCode, String longitude, String latitude, String address) {
        requestOk(api().register(phone, password, deviceId, clientType, grade, cityCode, provinceCode, longitude,
                latitude, address), bean -> view.registered(bean));
    }

    @Override
    public void login(String phone, String password, String deviceId, int clientType) {
        // Passes deviceId and clientType on as given, and only a 1000 answer reaches loggedIn.
        requestOk(api().login(phone, password, deviceId, clientType), bean -> view.loggedIn(bean));
    }

    @Override
    public void resetPassword(String phone, String password, String code) {
        requestOk(api().resetPassword(phone, password, code), bean -> view.passwordSaved(bean));
    }

    @Override
    public void getUserInfo(String phone) {
        // Example: code 1000 reaches userInfoLoaded, while code 1002 reaches userInfoRefused with
        // the bean and then failed(1002, message).
        request(api().getUserInfo(phone), bean -> {
            if (bean.getCode() == 1000) {
                view.userInfoLoaded(bean);
            } else {
                view.userInfoRefused(bean);
                view.failed(bean.getCode(), bean.getMessage());
            }
        });
    }

    @Override
    public void updateUserName(String user, String userName) {
        requestOk(api().updateUserName(user, userName), resp -> view.userNameSaved(resp));
    }

    @Override
    public void updateGrade(String user, String grade) {
        requestOk(api().updateGrade(user, grade), resp -> view.gradeSaved(resp));
    }

    @Override
    public void updateLocation(String user, String cityCode, String provinceCode) {
        requestOk(api().updateLocation(user, cityCode, provinceCode), resp -> view.locationSaved(resp));
    }

    @Override
    public void getUploadToken(String user) {
        requestOk(api().getUploadToken(user), bean -> view.uploadTokenLoaded(bean));
    }

    @Override
    public void updateAvatar(String user, String key, int width, int height) {
        requestOk(api().updateAvatar(user, key, width, height), result -> view.avatarUpdated(result));
    }

    @Override
    public void loadCredit(String user) {
        requestOk(api().loadCredit(user), bean -> view.creditLoaded(bean));
    }

    @Override
    public void updateCredit(String user, int count) {
        // Passes count on as given; the answer reaches creditUpdated only on 1000.
        requestOk(api().updateCredit(user, count), bean -> view.creditUpdated(bean));
    }

    @Override
    public void sendWish(String user, String content) {
        requestOk(api().sendWish(user, content), bean -> view.wishSent(bean));
    }

    @Override
    public void sendFeedback(String user, String content, String type) {
        // Uses request, so feedbackSent also gets refusals.
        request(api().sendFeedback(user, content, type), resp -> view.feedbackSent(resp));
    }

    @Override
    public void loadFeedback(String user, int start, int count) {
        // The feedback list works the same way: any code reaches feedbackLoaded.
        request(api().loadFeedback(user, start, count), bean -> view.feedbackLoaded(bean));
    }

    @Override
    public void deleteFeedback(String user, int numb) {
        requestOk(api().deleteFeedback(user, numb), bean -> view.feedbackDeleted(bean));
    }
}
