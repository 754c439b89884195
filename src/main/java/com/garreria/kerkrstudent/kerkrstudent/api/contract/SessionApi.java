/*
 * Declares the session's reporting calls and the callback that hears their answers. The callback
 * adds two hooks, onRequestFinish and onRequestError, that ride on BaseView's own end and failure
 * slots.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.contract;

import com.garreria.kerkrstudent.kerkrstudent.bean.BaseResp;
import com.garreria.kerkrstudent.kerkrstudent.bean.CallStatusBean;

/**
 * The reports of a whiteboard session with a teacher: how a call went, and how long a session
 * lasted (which spends the user's oil).
 */
public interface SessionApi {

    interface SessionCallback extends BaseView {

        /** reportCallStatus: the report was recorded (otherwise failed). */
        void onCallStatus(CallStatusBean bean);

        /** reportSessionEnd: the session was recorded and its oil spent (otherwise failed). */
        void onResponse(BaseResp resp);

        default void onRequestFinish() {}

        default void onRequestError(int status, String desc) {}

        /**
         * Runs BaseView's own end handling first, then onRequestFinish. The presenter reports the
         * end before it passes the answer on, so onRequestFinish comes before onCallStatus or
         * onResponse.
         */
        @Override
        default void loadEnded() {
            BaseView.super.loadEnded();
            onRequestFinish();
        }

        /**
         * Failures keep the same order: BaseView's handling runs first, then onRequestError with
         * the same code and message, for example -1 and the network message when the server was
         * not reached.
         */
        @Override
        default void failed(int code, String message) {
            BaseView.super.failed(code, message);
            onRequestError(code, message);
        }
    }

    /**
     * The reports still reach the server after the screen has detached; only their answers are
     * dropped.
     */
    interface SessionReporter extends BasePresenter {

        /** status: 0 the teacher was offline or did not answer, 3 the call failed or was ended here. */
        void reportCallStatus(String userId, String teacherId, int status, String recordId);

        /** seconds: how long the session with the teacher lasted. */
        void reportSessionEnd(String teacherId, String userId, String recordId, String seconds);
    }
}
