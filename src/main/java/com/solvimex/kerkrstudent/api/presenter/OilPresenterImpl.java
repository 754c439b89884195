/*
 * Maps the oil screens' loadOil call onto ApiPresenterImpl's existing request, so the answers
 * reach the view through ApiContract's callbacks.
 */
package com.solvimex.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ApiPresenterImpl;
import com.solvimex.kerkrstudent.api.contract.OilContract;

/**
 * The oil calls of S's screens, sent as {@link ApiPresenterImpl} sends them.
 */
public class OilPresenterImpl extends ApiPresenterImpl implements OilContract.OilPresenter {

    public OilPresenterImpl(OilContract.OilView view) {
        super(view);
    }

    @Override
    public void loadOil(String userId) {
        // Delegates to loadRemainOil, sending the user id unchanged.
        loadRemainOil(userId);
    }
}
