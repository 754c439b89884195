/*
 * Renames the share reward contract for other screens, adding two presenter aliases that pass
 * their arguments straight to ShareContract's exchange and loadRecords.
 */
package com.solvimex.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ShareContract;

/**
 * The share reward contract under the names S's screens use: the same answers and calls as
 * {@link ShareContract}, made by the same presenter.
 */
public interface ShareHeroContract {

    interface ShareHeroRecordView extends ShareContract.ShareHeroRecordView {
    }

    interface ShareHeroPresenter extends ShareContract.ShareHeroRecordPresenter {

        default void exchangeOil(String user) { exchange(user); }

        /**
         * start and count go to loadRecords unchanged.
         */
        default void loadShareRecords(String user, int start, int count) { loadRecords(user, start, count); }
    }
}
