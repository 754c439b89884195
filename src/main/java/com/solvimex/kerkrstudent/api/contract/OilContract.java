/*
 * Gives the oil screens a view that hears ApiContract's answers and a presenter with a single call
 * that asks for one user's oil.
 */
package com.solvimex.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ApiContract;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.BasePresenter;

/**
 * S's name for the oil calls: its screens hear the answers of {@link ApiContract}.
 */
public interface OilContract {

    interface OilView extends ApiContract.ApiView {
    }

    interface OilPresenter extends BasePresenter {

        /**
         * The answer comes back through the ApiContract.ApiView callbacks that the view inherits.
         */
        void loadOil(String userId);
    }
}
