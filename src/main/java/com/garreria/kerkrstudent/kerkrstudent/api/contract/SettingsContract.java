/*
 * Renames HomeContract's view and presenter without adding a member, so anything written against
 * the home contract fits this one.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.solvimex.kerkrstudent.api.contract.HomeContract;

/**
 * The home contract under the names G's settings screen uses: the same answers and calls as
 * {@link HomeContract}, made by the same presenter.
 */
public interface SettingsContract {

    interface ResultView extends HomeContract.HomeView {
    }

    interface Presenter extends HomeContract.HomePresenter {
    }
}
