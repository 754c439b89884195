/*
 * Sends the QQ group call and passes a code-1000 answer to onQQGroupLoaded; any other code reaches
 * failed.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ResultView;

/**
 * The QQ group call of {@link ResultView}.
 */
public class ResultPresenterImpl extends BasePresenterImpl<ResultView> implements ResultView.ResultPresenter {

    public ResultPresenterImpl(ResultView view) {
        super(view);
    }

    @Override
    public void getQQGroup(String user, int clientType, int type) {
        // Passes clientType and type unchanged to getQQGroup.
        requestOk(api().getQQGroup(user, clientType, type), bean -> view.onQQGroupLoaded(bean));
    }
}
