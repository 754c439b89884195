/*
 * Reuses HomePresenterImpl unchanged. The constructor accepts the settings view, which is a
 * HomeView, and passes it on.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.SettingsContract;
import com.solvimex.kerkrstudent.api.presenter.HomePresenterImpl;

/**
 * The home calls for G's settings screen.
 */
public class SettingsPresenter extends HomePresenterImpl implements SettingsContract.Presenter {

    public SettingsPresenter(SettingsContract.ResultView view) {
        super(view);
    }
}
