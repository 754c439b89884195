/*
 * Provides the share reward presenter for other screens by reusing ShareHeroRecordPresenterImpl's
 * requests. The contract's default aliases supply the two extra calls.
 */
package com.solvimex.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.presenter.ShareHeroRecordPresenterImpl;
import com.solvimex.kerkrstudent.api.contract.ShareHeroContract;

/**
 * S's share reward calls, made as {@link ShareHeroRecordPresenterImpl} makes them.
 */
public class ShareHeroPresenterImpl extends ShareHeroRecordPresenterImpl
        implements ShareHeroContract.ShareHeroPresenter {

    public ShareHeroPresenterImpl(ShareHeroContract.ShareHeroRecordView view) {
        super(view);
    }
}
