/*
 * Declares the share-reward screen, its three calls and a poster-share callback. The presenter
 * answers each call through one slot method on the view: shareInfoLoaded, recordsLoaded, exchanged
 * or exchangeRefused. Each slot fans the answer out to several empty-default names, so screens
 * written against either set of names hear it.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroInfoBean;
import com.garreria.kerkrstudent.kerkrstudent.bean.ShareHeroRecordBean;

/**
 * The share reward: friends who joined through the user's share, and exchanging the oil they
 * earned.
 */
public interface ShareContract {

    /**
     * The answers a screen gets. The presenter calls one slot method per answer; the slot passes
     * it on to every name the screens of both trees gave that callback.
     */
    interface ShareHeroRecordView extends BaseView {

        /** A request has been answered or has failed. */
        @Override
        default void loadEnded() {
            // BaseView's own end handling runs first. Then onComplete and onLoadFinished fire, in
            // that order, for every request, whether it was answered or failed.
            BaseView.super.loadEnded();
            onComplete();
            onLoadFinished();
        }

        default void onComplete() {}
        default void onLoadFinished() {}

        /** loadShareInfo: the friends and the oil to exchange (otherwise failed). */
        default void shareInfoLoaded(ShareHeroInfoBean bean) {
            showShareInfo(bean);
            onHeroInfoLoaded(bean);
            onShareHeroInfo(bean);
        }

        default void showShareInfo(ShareHeroInfoBean bean) {}
        default void onHeroInfoLoaded(ShareHeroInfoBean bean) {}
        default void onShareHeroInfo(ShareHeroInfoBean bean) {}

        /** loadRecords: a page of friends (otherwise failed); an empty page is told as such too. */
        default void recordsLoaded(ShareHeroRecordBean bean) {
            showRecords(bean);
            onRecordsLoaded(bean);
            onRecordLoaded(bean);
            // A null list counts as empty: a page with no friends reaches all three record names
            // and then onDataEmpty.
            if (bean.getShareRecList() == null || bean.getShareRecList().isEmpty()) {
                onDataEmpty();
            }
        }

        default void showRecords(ShareHeroRecordBean bean) {}
        default void onRecordsLoaded(ShareHeroRecordBean bean) {}
        default void onRecordLoaded(ShareHeroRecordBean bean) {}
        default void onDataEmpty() {}

        /** exchange: the oil was added to the balance. */
        default void exchanged(BaseResp resp) {
            // The four names hear the same response in this order, and none of them is told of a
            // refusal.
            onExchangeSuccess(resp);
            onShareResult(resp);
            onWeChatResp(resp);
            onBaseResp(resp);
        }

        default void onExchangeSuccess(BaseResp resp) {}
        default void onShareResult(BaseResp resp) {}
        default void onWeChatResp(BaseResp resp) {}
        default void onBaseResp(BaseResp resp) {}

        /** exchange: refused (failed is told too). */
        default void exchangeRefused(BaseResp resp) {
            onBaseRespFailed(resp);
            // The refusal's own code and message go to failed after onBaseRespFailed, so a screen
            // that listens only to failures still learns of it.
            failed(resp.getCode(), resp.getMessage());
        }

        default void onBaseRespFailed(BaseResp resp) {}
    }

    /**
     * The calls. "user" is the caller's user id or session token; the server answers only for the
     * logged-in user.
     */
    interface ShareHeroRecordPresenter extends BasePresenter {

        void loadShareInfo(String user);

        void loadRecords(String user, int start, int count);

        void exchange(String user);
    }

    /** What a screen that shares a poster is told of the share. */
    interface ShareCallback {

        /**
         * All three slots do nothing by default, so a poster screen overrides only those it needs.
         */
        default void onShareResp(BaseResp resp) {}

        default void onShareFinished(BaseResp resp) {}

        default void onShareError(BaseResp resp) {}
    }
}
