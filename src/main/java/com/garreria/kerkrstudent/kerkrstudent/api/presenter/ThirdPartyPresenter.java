/*
 * Sends third-party logins and registrations to the app server and routes their answers. Both
 * calls end in answer, so a registration's answer is handled exactly like a login's. Codes 1000
 * and 1001 go to the subclass's onAccount, and every other code goes to the view's failed.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.BaseView;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;

/**
 * Login or registration at the app server by a QQ openid or WeChat unionid: 1000 (logged in) and
 * 1001 (no account yet) go to the screen through {@link #onAccount}; other codes fail.
 */
public abstract class ThirdPartyPresenter<V extends BaseView> extends BasePresenterImpl<V> {

    protected ThirdPartyPresenter(V view) {
        super(view);
    }

    /**
     * Called only with codes 1000 and 1001, so each subclass must tell a logged-in account from
     * one still to be registered by bean.getCode().
     */
    protected abstract void onAccount(UserInfoBean bean);

    public void thirdPartyLogin(String openId, String deviceId, int clientType) {
        request(api().thirdPartyLogin(openId, deviceId, clientType), this::answer);
    }

    public void thirdPartyRegister(String openId, String grade, String userName, String headUrl, String cityCode,
                                   String provinceCode, String deviceId, int clientType, String longitude,
                                   String latitude, String address) {
        // Sends the same id as thirdPartyLogin together with the profile and place the new account
        // is made from.
        request(api().thirdPartyRegister(openId, grade, userName, headUrl, cityCode, provinceCode, deviceId,
                clientType, longitude, latitude, address), this::answer);
    }

    private void answer(UserInfoBean bean) {
        // Any other code, say 1003, reaches view.failed with the server's message and never
        // reaches onAccount.
        if (bean.getCode() == 1000 || bean.getCode() == 1001) {
            onAccount(bean);
        } else {
            view.failed(bean.getCode(), bean.getMessage());
        }
    }
}
