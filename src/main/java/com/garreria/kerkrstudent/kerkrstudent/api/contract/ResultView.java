/*
 * Pairs a screen's single answer, the loaded QQ group, with the presenter that asks for it. The
 * answer has an empty default, so a screen implements only what it needs.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.QQGroupBean;

/**
 * The QQ group the "mine" screen invites the user to join.
 */
public interface ResultView extends BaseView {

    /** getQQGroup: the group's key (otherwise failed). */
    default void onQQGroupLoaded(QQGroupBean bean) {}

    interface ResultPresenter extends BasePresenter {

        /** clientType 1 is Android. */
        void getQQGroup(String user, int clientType, int type);
    }

    /** A view to override only the answers wanted. */
    abstract class ResultListener implements ResultView {
    }
}
