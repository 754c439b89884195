/*
 * Turns a WeChat authorization code into the user's WeChat profile in one chain. The token call
 * must come first, since the profile call needs its access token and openid. A WeChat error at
 * either step stops the flow. The inherited thirdPartyLogin and thirdPartyRegister then finish at
 * the app server, and their accepted answers come back through onAccount.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.LoginContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;

import io.reactivex.Observable;

/**
 * WeChat's oauth, then the app server's login or registration by the user's third-party id.
 */
public class WxLoginPresenter extends ThirdPartyPresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public WxLoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void getWxAccessToken(String appId, String secret, String code, String grantType) {
        // flatMap waits for the token. With errcode 0 the profile is fetched with that token's
        // access token and openid. Any other errcode becomes an error, so the profile call is
        // never made and the callback below never runs for it.
        Observable<WXUserInfoBean> profile = api().getWxAccessToken(appId, secret, code, grantType)
                .flatMap(token -> token.getErrcode() != 0
                        ? Observable.<WXUserInfoBean>error(new Refused(token.getErrcode(), token.getErrmsg()))
                        : api().getWxUserInfo(token.getAccessToken(), token.getOpenid()));
        request(profile, bean -> {
            // The profile answer carries its own errcode, so it is checked again; a nonzero one
            // reaches failed with WeChat's code and message, not the app server's.
            if (bean.getErrcode() != 0) {
                view.failed(bean.getErrcode(), bean.getErrmsg());
            } else {
                view.wxUserInfoLoaded(bean);
            }
        });
    }

    @Override
    protected void onAccount(UserInfoBean bean) {
        // Both 1000 and 1001 arrive here, so onThirdPartUserInfoLoaded must read the code to
        // choose between going on and registering.
        view.onThirdPartUserInfoLoaded(bean);
    }
}
