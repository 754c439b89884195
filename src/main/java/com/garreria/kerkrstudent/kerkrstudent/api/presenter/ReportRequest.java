/*
 * Sends the session reports through the base request path. detach drops the screen but lets
 * requests already in flight finish.
 */
package com.garreria.kerkrstudent.kerkrstudent.api.presenter;

import com.garreria.kerkrstudent.kerkrstudent.api.contract.SessionApi;

/**
 * The whiteboard session's reports; with no screen (null) they are sent and their answers
 * dropped.
 */
public class ReportRequest extends BasePresenterImpl<SessionApi.SessionCallback> implements SessionApi.SessionReporter {

    public ReportRequest(SessionApi.SessionCallback view) {
        // A null screen is allowed: request then skips loadStarted.
        super(view);
    }

    @Override
    public void reportCallStatus(String userId, String teacherId, int status, String recordId) {
        requestOk(api().reportCallStatus(userId, teacherId, status, recordId), bean -> view.onCallStatus(bean));
    }

    @Override
    public void reportSessionEnd(String teacherId, String userId, String recordId, String seconds) {
        requestOk(api().reportSessionEnd(teacherId, userId, recordId, seconds), resp -> view.onResponse(resp));
    }

    /**
     * The screen goes away when the session ends, right after its last reports: those still go
     * out.
     */
    @Override
    public void detach() {
        // Leaves the live requests running, unlike the base detach. Their answers then return
        // early in request because the screen is null.
        view = null;
    }
}
