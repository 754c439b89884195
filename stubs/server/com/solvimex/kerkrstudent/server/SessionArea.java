// Stands in for the app server's whiteboard-session calls: the reports of calls to teachers, and the oil that sessions spend.
package com.solvimex.kerkrstudent.server;

import java.util.HashMap;
import java.util.Map;

/**
 * A call is reported by its homework record: how it went, and, once a session with the teacher
 * has ended, how long it lasted and the oil it spent from the student's balance. A session is
 * free for its first 6 seconds, then costs 1 oil and 1 more for each whole 30 seconds.
 */
public class SessionArea implements AppServer.Area {

    private final Map<String, CallReport> reports = new HashMap<>();

    SessionArea(AppServer server) {
    }

    /** The report of the call about a homework record, or null. */
    public synchronized CallReport callReport(String recordId) {
        return reports.get(recordId);
    }

    @Override
    public synchronized Object route(String call, Map<String, String> p, AppServer.Account account) {
        if (!call.equals("POST /session/status") && !call.equals("POST /session/end")) return null;
        if (account == null) return AppServer.loggedOut();
        String teacherId = p.get("teacherId");
        String recordId = p.get("recordId");
        if (teacherId == null || teacherId.isEmpty() || recordId == null || recordId.isEmpty()) {
            return AppServer.reply(1002, "没有这次答疑");
        }
        CallReport report = reports.get(recordId);
        if (report == null) reports.put(recordId, report = new CallReport(account.id, teacherId, recordId));
        if (call.equals("POST /session/status")) {
            report.status = Integer.parseInt(p.get("status"));
        } else {
            String seconds = p.get("seconds");
            report.seconds = seconds == null || seconds.isEmpty() ? 0 : Integer.parseInt(seconds);
            report.oil = report.seconds <= 6 ? 0 : 1 + report.seconds / 30;
            account.oil -= report.oil;
            report.balance = account.oil;
        }
        return AppServer.reply(1000, "成功");
    }

    /** status is null until the call's status is reported. */
    public static class CallReport {
        public final String userId;
        public final String teacherId;
        public final String recordId;
        public Integer status;
        public int seconds;
        public int oil;
        /** The oil balance after the session. */
        public int balance;

        CallReport(String userId, String teacherId, String recordId) {
            this.userId = userId;
            this.teacherId = teacherId;
            this.recordId = recordId;
        }
    }
}
