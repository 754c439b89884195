package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.LoginContract;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.WXUserInfoBean;

import io.reactivex.Observable;

/**
 * WeChat's oauth, then the app server's login or registration by the user's third-party id.
 */
public class WxLoginPresenter extends BasePresenterImpl<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    public WxLoginPresenter(LoginContract.LoginView view) {
        super(view);
    }

    @Override
    public void getWxAccessToken(String appId, String secret, String code, String grantType) {
        Observable<WXUserInfoBean> profile = api().getWxAccessToken(appId, secret, code, grantType)
                .flatMap(token -> token.getErrcode() != 0
                        ? Observable.<WXUserInfoBean>error(new Refused(token.getErrcode(), token.getErrmsg()))
                        : api().getWxUserInfo(token.getAccessToken(), token.getOpenid()));
        request(profile, bean -> {
            if (bean.getErrcode() != 0) {
                view.failed(bean.getErrcode(), bean.getErrmsg());
            } else {
                view.wxUserInfoLoaded(bean);
            }
        });
    }

    @Override
    public void thirdPartyLogin(String openId, String deviceId, int clientType) {
        request(api().thirdPartyLogin(openId, deviceId, clientType), this::answer);
    }

    @Override
    public void thirdPartyRegister(String openId, String grade, String userName, String headUrl, String cityCode,
                                   String provinceCode, String deviceId, int clientType, String longitude,
                                   String latitude, String address) {
        request(api().thirdPartyRegister(openId, grade, userName, headUrl, cityCode, provinceCode, deviceId,
                clientType, longitude, latitude, address), this::answer);
    }

    /**
     * 1000 (logged in) and 1001 (no account yet) go to the screen; other codes fail.
     */
    private void answer(UserInfoBean bean) {
        if (bean.getCode() == 1000 || bean.getCode() == 1001) {
            view.onThirdPartUserInfoLoaded(bean);
        } else {
            view.failed(bean.getCode(), bean.getMessage());
        }
    }
}
