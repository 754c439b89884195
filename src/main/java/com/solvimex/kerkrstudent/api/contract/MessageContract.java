/*
 * Re-exposes the account contract's view and presenter under other names; the empty subinterfaces
 * add nothing, so any CreditContract implementation works unchanged.
 */
package com.solvimex.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.CreditContract;

/**
 * The account contract under the names S's screens use: the same answers and calls as
 * {@link CreditContract}, made by the same presenter.
 */
public interface MessageContract {

    interface CreditView extends CreditContract.CreditView {
    }

    interface CreditPresenter extends CreditContract.CreditPresenter {
    }
}
