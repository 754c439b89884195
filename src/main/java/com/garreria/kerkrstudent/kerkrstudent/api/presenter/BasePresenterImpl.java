/*
 * Base of every presenter here: it holds the screen and a set of live requests, and runs each
 * request on the schedulers RxSchedulers picks. It answers the screen through loadStarted, then
 * loadEnded, then the answer or failed. Subclasses only choose between request, which passes any
 * answer, and requestOk, which passes code 1000 alone.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.ApiClient;
import com.garreria.kerkrstudent.kerkrstudent.api.ApiService;
import com.garreria.kerkrstudent.kerkrstudent.api.common.rx.RxSchedulers;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.BasePresenter;
import com.garreria.kerkrstudent.kerkrstudent.api.contract.BaseView;
import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Sends a presenter's requests to the server and answers its screen on the main thread: the
 * screen hears when a request starts and ends, then gets the answer or the failure. Once
 * detached, the screen hears nothing more.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter {

    /** The message shown when the server cannot be reached. */
    static final String NETWORK_ERROR = "网络连接失败，请稍后重试";

    /**
     * detach sets this to null, and every answer checks it first.
     */
    protected V view;
    /**
     * Holds every live request so that detach can stop them together.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    protected BasePresenterImpl(V view) {
        this.view = view;
    }

    protected ApiService api() {
        return ApiClient.getService();
    }

    /**
     * Passes every answer on, whatever its code: for answers whose codes the screens read.
     */
    protected <T> void request(Observable<T> call, Answer<T> answer) {
        // A presenter made without a screen skips the start notice but still sends the request.
        if (view != null) view.loadStarted();
        requests.add(call.compose(RxSchedulers.<T>applySchedulers()).subscribe(result -> {
            if (view == null) return;
            view.loadEnded();
            answer.on(result);
        }, error -> {
            if (view == null) return;
            view.loadEnded();
            // A Refused error keeps the server's code and message. Any other error, such as a
            // dropped connection, fails with -1 and the network message.
            if (error instanceof Refused) {
                view.failed(((Refused) error).code, error.getMessage());
            } else {
                view.failed(-1, NETWORK_ERROR);
            }
        }));
    }

    /**
     * Passes on an answer with code 1000; any other code fails with the server's message.
     */
    protected <T extends BaseResp> void requestOk(Observable<T> call, Answer<T> answer) {
        request(call, result -> {
            if (result.getCode() == 1000) {
                answer.on(result);
            } else {
                // Reached only while a screen is still attached, because request returns early
                // otherwise.
                view.failed(result.getCode(), result.getMessage());
            }
        });
    }

    @Override
    public void detach() {
        view = null;
        // clear, unlike dispose, leaves the set usable, so the same presenter can still send new
        // requests after detaching.
        requests.clear();
    }

    protected interface Answer<T> {
        void on(T result);
    }

    /**
     * A refusal met half way through a chain of requests, with the refusing server's code.
     */
    protected static class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
