/*
 * Declares the third-party login flow. For WeChat, getWxAccessToken comes first and answers with
 * the profile through wxUserInfoLoaded. The screen then calls thirdPartyLogin with the user's id.
 * A 1001 answer means no account has that id yet, and thirdPartyRegister creates one. Both calls
 * answer through onThirdPartUserInfoLoaded.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;

/**
 * Logging in with WeChat or QQ: WeChat's oauth gives the user's profile, and the app server
 * logs in, or registers, the account that has the user's WeChat unionid or QQ openid.
 */
public interface LoginContract {

    interface LoginView extends BaseView {

        /** getWxAccessToken: the WeChat user's profile (otherwise failed). */
        default void wxUserInfoLoaded(WXUserInfoBean bean) {
            // Two aliases get the same profile in this order.
            onWxUserInfo(bean);
            onWxUserInfoResult(bean);
        }

        default void onWxUserInfo(WXUserInfoBean bean) {}
        default void onWxUserInfoResult(WXUserInfoBean bean) {}

        /**
         * thirdPartyLogin and thirdPartyRegister: the account (code 1000), or code 1001 when no
         * account has the id yet (otherwise failed). A screen that does not override it gets it
         * as onUserInfoLoaded.
         */
        default void onThirdPartUserInfoLoaded(UserInfoBean bean) { onUserInfoLoaded(bean); }

        /**
         * CreditContract's CreditView declares the same default. A class that implements both
         * views must override onUserInfoLoaded itself, or Java will not compile it.
         */
        default void onUserInfoLoaded(UserInfoBean bean) {}
    }

    interface LoginPresenter extends BasePresenter {

        /**
         * Trades the code WeChat gave the app for the user's profile, which then goes to
         * wxUserInfoLoaded.
         */
        void getWxAccessToken(String appId, String secret, String code, String grantType);

        /** openId: the QQ openid or WeChat unionid; clientType 1 is Android. */
        void thirdPartyLogin(String openId, String deviceId, int clientType);

        /**
         * For an id that got 1001 from thirdPartyLogin. Its answer also reaches
         * onThirdPartUserInfoLoaded.
         */
        void thirdPartyRegister(String openId, String grade, String userName, String headUrl, String cityCode,
                                String provinceCode, String deviceId, int clientType, String longitude,
                                String latitude, String address);
    }
}
