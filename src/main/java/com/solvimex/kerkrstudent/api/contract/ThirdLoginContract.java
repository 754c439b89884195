/*
 * Declares the third-party account login and registration calls, and the view hooks that hear the
 * account answer; both hooks are empty by default.
 */
package com.solvimex.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.BasePresenter;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.BaseView;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;

/**
 * S's login with a QQ openid or a WeChat unionid at the app server.
 */
public interface ThirdLoginContract {

    interface ThirdLoginView extends BaseView {

        /**
         * thirdPartyLogin and thirdPartyRegister: the account (code 1000), or code 1001 when no
         * account has the id yet (otherwise failed).
         */
        default void onWeChatLoginUserInfo(UserInfoBean bean) {}

        /** A WeChat user's profile; this presenter asks WeChat for none. */
        default void onWxUserInfoLoaded(WXUserInfoBean bean) {}
    }

    interface ThirdLoginPresenter extends BasePresenter {

        /** openId: the QQ openid or WeChat unionid; clientType 1 is Android. */
        void thirdPartyLogin(String openId, String deviceId, int clientType);

        /**
         * Registration sends the same id as thirdPartyLogin plus the profile, region codes and
         * location as strings. Its answer arrives through onWeChatLoginUserInfo, like a login's. A
         * screen can call this after a login answered code 1001.
         */
        void thirdPartyRegister(String openId, String grade, String userName, String headUrl, String cityCode,
                                String provinceCode, String deviceId, int clientType, String longitude,
                                String latitude, String address);
    }
}
