/*
 * Reuses ThirdPartyPresenter's login and registration requests. Each account answer goes to the
 * view's onWeChatLoginUserInfo hook.
 */
package com.solvimex.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ThirdPartyPresenter;
import com.garreria.kerkrstudent.kerkrstudent.bean.UserInfoBean;
import com.solvimex.kerkrstudent.api.contract.ThirdLoginContract;

/**
 * S's login or registration at the app server by a QQ openid or WeChat unionid.
 */
public class ThirdLoginPresenterImpl extends ThirdPartyPresenter<ThirdLoginContract.ThirdLoginView>
        implements ThirdLoginContract.ThirdLoginPresenter {

    public ThirdLoginPresenterImpl(ThirdLoginContract.ThirdLoginView view) {
        super(view);
    }

    @Override
    protected void onAccount(UserInfoBean bean) {
        view.onWeChatLoginUserInfo(bean);
    }
}
