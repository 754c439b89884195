/*
 * Declares the home screen's view callbacks and presenter calls. A presenter reports each answer
 * through one slot method on the view. That slot's default body forwards the answer to several
 * alias hooks, in a fixed order. Every alias hook is empty unless a screen overrides it. Load
 * start and end also run BaseView's own handling first, then the progress and completion hooks.
 */
package com.solvimex.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.BasePresenter;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.BaseView;
import com.solvimex.kerkrstudent.bean.AdvertiseBean;
import com.solvimex.kerkrstudent.bean.OnceMessageBean;
import com.solvimex.kerkrstudent.bean.VersionBean;

/**
 * The home screen's calls: the version check with the splash advert, the advert's image, and the
 * once-only message. The settings screens take the same answers under other names.
 */
public interface HomeContract {

    /**
     * The presenter calls one slot method per answer (the first of each group); the slot passes
     * it on to every name the screens gave it.
     */
    interface HomeView extends BaseView {

        @Override
        default void loadStarted() {
            // BaseView's handling runs before showProgress, so a screen overriding only
            // showProgress still keeps it.
            BaseView.super.loadStarted();
            showProgress();
        }

        @Override
        default void loadEnded() {
            BaseView.super.loadEnded();
            hideProgress();
            // Both onLoadFinished and onComplete fire on every load end, so putting the same
            // end-of-load work in both runs it twice.
            onLoadFinished();
            onComplete();
        }

        default void showProgress() {}
        default void hideProgress() {}
        default void onLoadFinished() {}
        default void onComplete() {}

        /** loadVersion: the answer, newer release or not, with the advert (otherwise failed). */
        default void versionLoaded(VersionBean bean) {
            // The alias hook gets every answer, including one with no newer release.
            onVersionLoaded(bean);
        }

        default void onVersionLoaded(VersionBean bean) {}

        /** loadVersion: a release newer than the version code asked about. */
        default void updateFound(VersionBean bean) {
            // The dialog hook runs before onVersion, and neither runs when the presenter calls
            // onDataEmpty instead.
            showUpdateDialog(bean);
            onVersion(bean);
        }

        default void showUpdateDialog(VersionBean bean) {}
        default void onVersion(VersionBean bean) {}

        /** loadVersion: no newer release. */
        default void onDataEmpty() {}

        /** downloadAdvertise: the advert's image is saved at the path asked for. */
        default void advertiseDownloaded(AdvertiseBean bean) {
            // The three aliases always run in this order, each with the same bean.
            onAdvertiseDownloaded(bean);
            onAdvertiseLoaded(bean);
            onAdvertise(bean);
        }

        default void onAdvertiseDownloaded(AdvertiseBean bean) {}
        default void onAdvertiseLoaded(AdvertiseBean bean) {}
        default void onAdvertise(AdvertiseBean bean) {}

        /** loadOnceMessage: whatever the server answered; 1000 with a window not shown before. */
        default void onceMessageLoaded(OnceMessageBean bean) {
            // Every answer reaches all three aliases, so each handler must check the code itself
            // before showing the window.
            onOnceMessageLoaded(bean);
            onMessageLoaded(bean);
            onMessage(bean);
        }

        default void onOnceMessageLoaded(OnceMessageBean bean) {}
        default void onMessageLoaded(OnceMessageBean bean) {}
        default void onMessage(OnceMessageBean bean) {}
    }

    interface HomePresenter extends BasePresenter {

        /** clientType 1 is Android; an update is reported when a release is newer than versionCode. */
        void loadVersion(int clientType, int versionCode);

        /**
         * The answer comes back through onceMessageLoaded; user and type go to the server as
         * given.
         */
        void loadOnceMessage(String user, int type);

        /** Saves the image at the address image to the file path. */
        void downloadAdvertise(String image, String path, int id);
    }
}
