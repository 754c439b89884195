/*
 * Runs the share-reward calls for the view given at construction. The summary and a page of
 * records go straight to the view. The exchange answer is split by its code. The view field, kept
 * by BasePresenterImpl, is the only state, and the three calls can be made in any order.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.ShareContract;

/**
 * The share reward calls of {@link ShareContract}, for G's and S's screens alike.
 */
public class ShareHeroRecordPresenterImpl extends BasePresenterImpl<ShareContract.ShareHeroRecordView>
        implements ShareContract.ShareHeroRecordPresenter {

    public ShareHeroRecordPresenterImpl(ShareContract.ShareHeroRecordView view) {
        super(view);
    }

    @Override
    public void loadShareInfo(String user) {
        requestOk(api().loadShareHeroInfo(user), bean -> view.shareInfoLoaded(bean));
    }

    @Override
    public void loadRecords(String user, int start, int count) {
        requestOk(api().loadShareHeroRecords(user, start, count), bean -> view.recordsLoaded(bean));
    }

    @Override
    public void exchange(String user) {
        // Both outcomes reach the screen: code 1000 goes to exchanged, and any other code goes to
        // exchangeRefused with the whole answer, so the refusal's message can still be shown.
        request(api().exchangeShareHeroOil(user), resp -> {
            if (resp.getCode() == 1000) {
                view.exchanged(resp);
            } else {
                view.exchangeRefused(resp);
            }
        });
    }
}
