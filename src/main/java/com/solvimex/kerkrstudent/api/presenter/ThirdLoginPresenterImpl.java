package com.solvimex.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.BasePresenterImpl;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.solvimex.kerkrstudent.api.contract.ThirdLoginContract;

/**
 * S's login or registration at the app server by a QQ openid or WeChat unionid.
 */
public class ThirdLoginPresenterImpl extends BasePresenterImpl<ThirdLoginContract.ThirdLoginView>
        implements ThirdLoginContract.ThirdLoginPresenter {

    public ThirdLoginPresenterImpl(ThirdLoginContract.ThirdLoginView view) {
        super(view);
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
            view.onWeChatLoginUserInfo(bean);
        } else {
            view.failed(bean.getCode(), bean.getMessage());
        }
    }
}
