/*
 * Fans the three request events out to every callback name the screens use. Each slot method calls
 * its aliases in a fixed order, and every alias defaults to an empty body. A screen therefore
 * overrides the one name it knows, and the other names do nothing. Contracts that extend this
 * interface add their own names by overriding a slot and calling it through super.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

/**
 * What every screen that waits on the server is told: a request started, it ended, or it failed.
 * The presenters call the three slot methods; each passes the news on to every name the screens
 * gave that callback, so a screen overrides the one name it uses.
 */
public interface BaseView {

    /** A request has been sent. */
    default void loadStarted() {
        // The aliases run one after another in this order. A screen that overrides two of them
        // handles the same start twice.
        showLoading();
        onLoadStart();
        showRefreshing();
        onRequestStart();
        showLoginProgress();
        onLoadSuccess();
    }

    /** A request has been answered or has failed. */
    default void loadEnded() {
        hideLoading();
        onLoadEnd();
        hideRefreshing();
        hideLoadingDelayed();
        onRequestEnd();
        onOperationDone();
        hideLoginProgress();
        onLoadComplete();
        dismissLoading();
    }

    /**
     * The server refused (its code and message) or could not be reached (code -1).
     */
    default void failed(int code, String message) {
        // code and message reach every alias unchanged. So a -1 from an unreachable server looks
        // the same under each of the five names.
        showError(code, message);
        onError(code, message);
        onLoginError(code, message);
        showMessage(code, message);
        onRequestError(code, message);
    }

    /**
     * Empty bodies let a screen implement this interface without writing any of these methods.
     * Only the names a screen overrides do anything.
     */
    default void showLoading() {}
    default void onLoadStart() {}
    default void showRefreshing() {}
    default void onRequestStart() {}
    default void showLoginProgress() {}
    default void onLoadSuccess() {}

    default void hideLoading() {}
    default void onLoadEnd() {}
    default void hideRefreshing() {}
    default void hideLoadingDelayed() {}
    default void onRequestEnd() {}
    default void onOperationDone() {}
    default void hideLoginProgress() {}
    default void onLoadComplete() {}
    default void dismissLoading() {}

    default void showError(int code, String message) {}
    default void onError(int code, String message) {}
    default void onLoginError(int code, String message) {}
    default void showMessage(int code, String message) {}
    default void onRequestError(int code, String message) {}
}
